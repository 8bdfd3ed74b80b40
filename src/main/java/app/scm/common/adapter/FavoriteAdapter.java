/*
 * List adapter that shows FavoriteLocationStore items as ContactsItemView rows and acts as the
 * BitmapProvider for its own ImageLoader. getView refreshes a row and, for unselected items,
 * passes the item's title to the loader, which calls provide; provide treats that title as a
 * contact id, loads the photo through the contacts provider, scales it to 79 by 79 and rounds its
 * corners with radius 4. loadRoundedPhoto reaches the same photo starting from a phone number
 * instead.
 */
package app.scm.common.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.R;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapUtils;
import app.scm.common.view.ContactsItemView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FavoriteAdapter extends BaseAdapter implements BitmapProvider {
	
	private ArrayList items = new ArrayList();
	
	Context context;

	final ImageLoader loader;
	
	public FavoriteAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
		this.loader = new ImageLoader(this.context);
	}
	
	/**
	 * Loads the contact's photo, or the default image, scaled to 79 * 79
	 * @param id the contact id
	 * @return the scaled photo
	 */
	public Bitmap loadContactPhoto(long id ){
		Bitmap image = null;
		Uri contact_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver() , contact_uri);
		// Contacts without a stored photo get the default call-log drawable; both branches then
		// reach the same 79 by 79 scaling below.
		if(photo_stream != null) {
			try {
				image = BitmapFactory.decodeStream(photo_stream);
			} finally {
				try {
					photo_stream.close();
				} catch (IOException e) {
				}
			}
		} else
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
		
		Bitmap indentMap = null;
		indentMap = Bitmap.createScaledBitmap(image, 79, 79, true);
		return indentMap;
	}

	@Override
	public Bitmap provide(String path) {
		// The path argument is the contact id the row's title holds; corners are rounded as in
		// loadRoundedPhoto.
		return BitmapUtils.roundCorners(loadContactPhoto(Long.parseLong(path)), 4);
	}
	
	/**
	 * Looks the number up through PhoneLookup, uses the first row's _ID as the contact id, and
	 * rounds the result; it returns null only when the query itself returns no cursor.
	 */
	public Bitmap loadRoundedPhoto( String num ){
		Bitmap map = null;
		
		Uri contact = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
		Cursor identify = context.getContentResolver().query(
				contact,
				new String[] {ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup._ID},
				null, null, null);
		
		if(identify != null)
		{
			// The moveToFirst result is not checked; on an empty cursor getLong throws, and the
			// catch below substitutes the default image scaled to 79 by 79.
			identify.moveToFirst();
			try{
				long contactid = identify.getLong( identify.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
				map = loadContactPhoto( contactid );				
			}catch(Exception e){
				Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
				map = Bitmap.createScaledBitmap(image, 79, 79, true);
				
			}
			identify.close();
			map = BitmapUtils.roundCorners(map, 4);
		}
		
		return map;	
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsItemView itemView = null;
		// Recycled views of selected items show the empty layout and return at once, so no image
		// load is started for them.
		if(convertView == null) {
			itemView = new ContactsItemView(context, (FavoriteLocationStore)items.get(position));
		} else {
			if (convertView instanceof ContactsItemView) {
				itemView = (ContactsItemView)convertView;
				if(((FavoriteLocationStore)items.get(position)).isSelected()) {
					itemView.showEmptyLayout();
					return itemView;
				} else {
					itemView.showContentLayout();
				}
				itemView.setFavoriteImageView((FavoriteLocationStore)items.get(position));
				itemView.setTitleTextView(((FavoriteLocationStore)items.get(position)).getItemId());
				itemView.setThirdTextView(((FavoriteLocationStore)items.get(position)).getNote());
			} else {
				// A recycled view of another type is not reused and no row is produced for it.
				return null;
			}
		}
		if(!((FavoriteLocationStore)items.get(position)).isSelected() && itemView.getIconView() != null) {
			loader.display(((FavoriteLocationStore)items.get(position)).getTitle(), itemView.getIconView(), this);
		}
		return itemView;
	}

}
