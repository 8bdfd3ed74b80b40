/*
 * BitmapProvider that forwards each provide call to one loader of a ListItemAdapter, chosen by the
 * type code fixed at construction: 2 message thumbnail, 1 contact photo by number, 3 album art at
 * 77 by 77.
 */
package app.scm.common.adapter;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

public class TypedBitmapLoader implements BitmapProvider {

	final ListItemAdapter owner;
	int type;
	
	TypedBitmapLoader(ListItemAdapter adapter, int type) {
		this.owner = adapter;
		this.type = type;
	}

	@Override
	public Bitmap provide(String value) {
		Bitmap bitmap = null;
		switch (this.type) {
		// message thumbnail
		case 2:
			bitmap = owner.loadThumbnail(value);
			break;
		// contact photo
		case 1:
			bitmap = owner.loadPhotoByNumber(value);
			break;
		// album art
		case 3:
			bitmap = owner.loadAlbumArt(value, 77, 77);
			break;
		// Any other type code yields null.
		default:
			break;
		}
		return bitmap;
	}

}
