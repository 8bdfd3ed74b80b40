/*
 * Supplies bitmaps by downloading each URL through the Message's weiboApi, passing the URL on
 * unchanged.
 */
package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class MessageBitmapLoader implements BitmapProvider {
    MessageBitmapLoader(Message m) {
        this.parent = m;
    }

    final Message parent;

    @Override
    public Bitmap provide(String url) {
        return parent.weiboApi.downloadBitmap(url);
    }
}
