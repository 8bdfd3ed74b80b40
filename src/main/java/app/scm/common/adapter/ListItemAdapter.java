/*
 * List adapter that shows FavoriteLocationStore shortcut items as ShortCutsItemView rows and loads
 * their icons through an ImageLoader. For category 0 items, getView picks a loader from the item's
 * note: Message, Contact and Music each wrap this adapter in a TypedBitmapLoader with its type
 * code, and the loader later calls back into loadThumbnail, loadPhotoByNumber or loadAlbumArt. The
 * contact helpers resolve a phone number or id through the contacts provider and fall back to the
 * default call-log drawable. loadAlbumArt reuses the single decodeOptions field across calls.
 */
package app.scm.common.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.scm.R;
import app.scm.common.view.ShortCutsItemView;
import app.scm.common.image.ImageLoader;
import app.scm.common.favorite.FavoriteLocationStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ListItemAdapter extends BaseAdapter {

	private ArrayList items = new ArrayList();

	Context context;

	private final ImageLoader loader;

	/**
	 * Shared by every loadAlbumArt call; each call sets inJustDecodeBounds and inSampleSize before
	 * decoding, so those two fields never carry over from an earlier call.
	 */
	private final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	/**
	 * Album art URIs are built by appending the numeric album id to this base.
	 */
	private final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");

	public ListItemAdapter(Context context, ArrayList images) {
		this.context = context;
		this.items = images;

		this.loader = new ImageLoader(this.context);
	}

	/**
	 * Loads the contact's photo, or the default image, scaled to 79 * 79
	 * 
	 * @param id the contact id
	 * @return the scaled photo
	 */
	public Bitmap loadContactPhoto(long id) {
		Bitmap image = null;
		Uri contact_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
		InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact_uri);
		// A contact without a photo stream gets the default drawable; either image is then scaled
		// to 79 by 79.
		if (photo_stream != null) {
			image = BitmapFactory.decodeStream(photo_stream);
			try {
				photo_stream.close();
			} catch (IOException e) {}
		} else {
			image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
		}
		Bitmap indentMap = null;
		indentMap = Bitmap.createScaledBitmap(image, 79, 79, true);
		return indentMap;
	}

	/**
	 * Resolves the number through PhoneLookup and takes the first row's _ID; an empty result makes
	 * getLong throw, and the catch substitutes the default image scaled to 79 by 79.
	 */
	public Bitmap loadPhotoByNumber(String num) {
		Bitmap map = null;
		Uri contact = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
		Cursor identify = context.getContentResolver().query(contact, new String[] { ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup._ID }, null, null, null);
		identify.moveToFirst();

		try {
			long contactid = identify.getLong(identify.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
			map = loadContactPhoto(contactid);
		} catch (Exception e) {
			Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
			map = Bitmap.createScaledBitmap(image, 79, 79, true);
		}
		identify.close();

		return map;
	}

	// Album art
	public Bitmap loadAlbumArt(String album_id, int desireWidth, int desireHeight) {
		Bitmap croppedImage = null;
		ContentResolver res = context.getContentResolver();
		int albumid = 0;
		// A null id or the literal string "null" leaves album id 0; any other text goes to
		// Integer.valueOf, which throws NumberFormatException outside the try below.
		if (album_id != null && !album_id.equals("null"))albumid = Integer.valueOf(album_id);
		Uri uri = ContentUris.withAppendedId(albumArtUri, albumid);
		if (uri != null) {
			ParcelFileDescriptor fd = null;
			try {

				fd = res.openFileDescriptor(uri, "r");
				// First pass reads only the dimensions into outWidth and outHeight without
				// allocating pixels.
				decodeOptions.inJustDecodeBounds = true;

				BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);
				// Doubles the sample size while both halved dimensions still exceed the target,
				// e.g. a 600 by 600 image with a 77 by 77 target: 300 gives size 2, 150 gives size
				// 4, 75 stops, so it decodes at 150 by 150.
				int sampleSize = 1;
				int samplewidth = decodeOptions.outWidth >> 1;
				int sampleheight = decodeOptions.outHeight >> 1;
				while (samplewidth > desireWidth && sampleheight > desireHeight) {
					sampleSize = sampleSize << 1;
					samplewidth = samplewidth >> 1;
					sampleheight = sampleheight >> 1;
				}
				decodeOptions.inSampleSize = sampleSize;
				decodeOptions.inJustDecodeBounds = false;
				croppedImage = BitmapFactory.decodeFileDescriptor(fd.getFileDescriptor(), null, decodeOptions);
				// After the second decode outWidth and outHeight hold the decoded size, so a 150
				// by 150 result is rescaled to exactly the target and the larger bitmap recycled.
				if (croppedImage != null) {
					if ((decodeOptions.outWidth != desireWidth) || (decodeOptions.outHeight != desireHeight)) // 가로*세로 사이즈 줄여주는 부분
					{
						Bitmap filledImage = Bitmap.createScaledBitmap(croppedImage, desireWidth, desireHeight, true);
						croppedImage.recycle();
						croppedImage = filledImage;
					}
				}
			} catch (FileNotFoundException e) {} catch (Exception e) {} finally {
				if (fd != null) {
					try {
						fd.close();
					} catch (IOException e) {}
				}
			}
		}
		// The fallback drawable is returned at its own size, not scaled to the requested
		// dimensions.
		if (croppedImage == null)croppedImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
		return croppedImage;
	}

	/* Message thumbnail */
	public Bitmap loadThumbnail(String num) {
		Bitmap map = null;
		Uri contact = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(num));
		Cursor identify = context.getContentResolver().query(contact, new String[] { ContactsContract.PhoneLookup.NUMBER, ContactsContract.PhoneLookup._ID }, null, null, null);

		if (identify != null) {
			identify.moveToFirst();
			try {
				long contactid = identify.getLong(identify.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
				Uri contact_uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
				InputStream photo_stream = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contact_uri);
				Bitmap image = null;
				if (photo_stream != null) {
					image = BitmapFactory.decodeStream(photo_stream);
					try {
						photo_stream.close();
					} catch (IOException e) {}
				} else {
					image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
				}
				map = Bitmap.createScaledBitmap(image, 77, 77, true);
			} catch (Exception e) {
				Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.phone_calllog_default);
				map = Bitmap.createScaledBitmap(image, 77, 77, true);
			}
			identify.close();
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
		ShortCutsItemView itemView;
		ImageView image;
		// A recycled view is refreshed only for category 0 items: map image if present, otherwise
		// a small icon chosen from getRadius, with id and name as text; other categories switch to
		// the edit layout.
		if (convertView == null) {
			itemView = new ShortCutsItemView(context, (FavoriteLocationStore) items.get(position));
			image = itemView.getIconView();
		} else {
			if (!(convertView instanceof ShortCutsItemView)) {
				// A recycled view of another type is not reused and no row is produced for it.
				return null;
			}
			itemView = (ShortCutsItemView) convertView;
			image = itemView.getIconView();

			if (((FavoriteLocationStore) items.get(position)).getCategory() == 0) {
				if (((FavoriteLocationStore) items.get(position)).getMapImage() != null) {
					itemView.setIconView(((FavoriteLocationStore) items.get(position)).getMapImage());
				} else {
					itemView.setSmallIconViewResource(((FavoriteLocationStore) items.get(position)).getRadius());
				}
				itemView.setTitleTextView(((FavoriteLocationStore) items.get(position)).getItemId());
				itemView.setSecondTextView(((FavoriteLocationStore) items.get(position)).getName());
				itemView.showNormalLayout();
			} else {
				itemView.showEditLayout();
			}
		}

		// Message and Contact pass the item's name, which those loaders query as a phone number;
		// Music passes the title as the album id; Location loads nothing and hides the small icon.
		if (((FavoriteLocationStore) items.get(position)).getCategory() == 0) {
			// loader types: 1 contact photo, 2 message thumbnail, 3 album art
			if (((FavoriteLocationStore) items.get(position)).getNote().equals("Message")) {
				TypedBitmapLoader loader = new TypedBitmapLoader(this, 2);
				this.loader.display(((FavoriteLocationStore) items.get(position)).getName(), image, loader);
			} else if (((FavoriteLocationStore) items.get(position)).getNote().equals("Contact")) {
				TypedBitmapLoader loader = new TypedBitmapLoader(this, 1);
				this.loader.display(((FavoriteLocationStore) items.get(position)).getName(), image, loader);
			} else if (((FavoriteLocationStore) items.get(position)).getNote().equals("Music")) {
				TypedBitmapLoader loader = new TypedBitmapLoader(this, 3);
				this.loader.display(((FavoriteLocationStore) items.get(position)).getTitle(), image, loader);
			} else if (((FavoriteLocationStore) items.get(position)).getNote().equals("Location")) {
				itemView.getSmallIconView().setVisibility(View.GONE);
			}
		}

		return itemView;
	}

}
