/*
 * Supplies bitmaps by downloading each URL through the Message's facebookApi, passing the URL on
 * unchanged.
 */
package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class ProfileBitmapLoader implements BitmapProvider {
    ProfileBitmapLoader(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public Bitmap provide(String url) {
        return message.facebookApi.downloadBitmap(url);
    }
}
