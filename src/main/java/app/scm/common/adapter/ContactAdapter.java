/*
 * Adapts a list of FavoriteLocationStore items into ScheduleItemView rows, and serves contact
 * photos looked up by phone number through the BitmapProvider interface. A photo request goes from
 * provide to loadPhotoByNumber, which resolves the number to a contact id and calls
 * loadContactPhoto. Each bitmap produced along that path is scaled to 79 by 79 and then passed
 * through BitmapUtils.roundCorners. Row views take their content from the item on first use and
 * are rebound in getView when recycled.
 */
package app.scm.common.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.ImageLoader;
import app.scm.common.view.ScheduleItemView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ContactAdapter extends BaseAdapter implements BitmapProvider {

	/**
	 * Replaced by the list passed to the constructor, which the adapter keeps by reference; each
	 * element must be a FavoriteLocationStore or the casts in getView throw.
	 */
	private ArrayList items = new ArrayList();
	Context context;
	final ImageLoader imageLoader ;

	public ContactAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;
		this.imageLoader= new ImageLoader(this.context);
	}

	public Bitmap loadContactPhoto(long contactId) {
		Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream input = ContactsContract.Contacts
				.openContactPhotoInputStream(context.getContentResolver(), uri);
		Bitmap bitmap = null;

		// A null stream means the contact has no stored photo, so the bundled default picture is
		// decoded instead.
		if (input != null) {
			bitmap = BitmapFactory.decodeStream(input);
			try {
				input.close();
			} catch (IOException e) {
				// the photo is already decoded, so a failed close changes nothing
			}
		} else {
			bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.phone_calllog_default);
		}

		// Both branches meet here, so a contact photo and the default picture both come out at 79
		// by 79, filtered while scaling.
		Bitmap mutableBitmap = Bitmap.createScaledBitmap(bitmap, 79, 79, true);
		return mutableBitmap;
	}

	@Override
	public Bitmap provide(String source) {
		return loadPhotoByNumber(source);
	}

	public Bitmap loadPhotoByNumber(String number) {
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		// Only the _ID column is read below, and the cursor is closed once the photo has been
		// resolved.
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { ContactsContract.PhoneLookup.NUMBER,
						BaseColumns._ID },
				null, null, null);

		Bitmap bitmap = null;
		if (cursor != null) {
			cursor.moveToFirst();

			Bitmap contactBitmap = null;
			// If the lookup matched nothing, moveToFirst leaves no current row and getLong throws,
			// so control lands in the catch; a failure while loading the photo ends there too.
			try {
				long contactId = cursor.getLong(cursor
						.getColumnIndexOrThrow(BaseColumns._ID));
				contactBitmap = loadContactPhoto(contactId);
			} catch (Exception e) {
				// no matching contact: fall back to the default picture
				contactBitmap = Bitmap.createScaledBitmap(BitmapFactory
						.decodeResource(context.getResources(),
								R.drawable.phone_calllog_default), 79, 79, true);
			}
			cursor.close();
			// A null cursor skips this whole block, and the method then returns null.
			bitmap = BitmapUtils.roundCorners(contactBitmap, 4);
		}
		return bitmap;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// The id is the row position.
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view takes its content from the item in its constructor; a recycled
		// ScheduleItemView is rebound below, and any other kind of view makes the method return
		// null.
		if (convertView == null) {
			convertView = new ScheduleItemView(context,
					(FavoriteLocationStore) items.get(position));
		} else if (convertView instanceof ScheduleItemView) {
			ScheduleItemView scheduleItemView = (ScheduleItemView) convertView;
			FavoriteLocationStore item = (FavoriteLocationStore) items
					.get(position);

			// A selected item shows the empty layout instead of its fields; otherwise the title is
			// the item id, followed by its name and address.
			if (item.isSelected()) {
				scheduleItemView.showEmptyLayout();
			} else {
				scheduleItemView.showContentLayout();
				scheduleItemView.setFavoriteImageView(item);
				scheduleItemView.setTitleTextView(item.getItemId());
				scheduleItemView.setSecondTextView(item.getName());
				scheduleItemView.setThirdTextView(item.getAddress());
			}

			convertView = scheduleItemView;
		} else {
			convertView = null;
		}
		return convertView;
	}
}
