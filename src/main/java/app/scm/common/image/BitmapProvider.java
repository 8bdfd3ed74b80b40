package app.scm.common.image;

import android.graphics.Bitmap;

/**
 * Supplies the bitmap for a key (a contact number, a URL, an album id). ImageLoader calls it on a
 * worker thread, so it may do network and database work. Null means no image.
 */
public interface BitmapProvider {

    Bitmap provide(String key);
}
