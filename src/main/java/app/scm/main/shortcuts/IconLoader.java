/*
 * Supplies shortcut bitmaps for one category, reading the key differently per type: a contact id
 * for phone, a URL or content URI for music, and "package/activity" for more apps. Any other
 * category or a null key yields null.
 */
package app.scm.main.shortcuts;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.SystemUtils;
import app.scm.data.AppCategory;
import app.scm.data.MediaCategory;

class IconLoader implements BitmapProvider {
	final ShortCuts owner;
	AppCategory type;
	String name;

	IconLoader(ShortCuts mShortCuts, AppCategory mType, String mName) {
		super();
		this.owner = mShortCuts;
		this.type = mType;
		this.name = mName;
	}

	@Override
	public Bitmap provide(String key) {
		Bitmap returnVal = null;
		if (key != null) {
			switch (type) {
			case PHONE:
				// key must parse as a long, or Long.valueOf throws NumberFormatException.
				returnVal = SystemUtils.loadContactPhoto(owner.context, Long.valueOf(key).longValue());
				break;
			case MUSIC:
				if (name.equals(MediaCategory.KIESCAST.name())) {
					returnVal = BitmapUtils.downloadBitmap(key);
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes a downsampled bitmap aimed at 79 by 79 pixels rather than the full
					// image.
					returnVal = BitmapUtils.decodeSampled(Uri.parse(key), owner.context, options, 79, 79);
				}

				break;
			case MOREAPP:

				try {
					// key holds "package/activity"
					String nameList[] = key.split("/");

					// key must contain a slash, so that nameList[1] exists.
					Drawable imageIcon = owner.getPackageManager().getActivityIcon(
							new ComponentName(nameList[0], nameList[1]));

					returnVal = BitmapUtils.drawableToBitmap(imageIcon);

				} catch (PackageManager.NameNotFoundException e) {
					// A missing package or activity is logged and leaves the result null.
					e.printStackTrace();
				}
				break;
			}
		}
		return returnVal;
	}
}
