/*
 * Supplies bitmaps to the image loading code by passing each key unchanged to the Message's
 * twitterApi download.
 */
package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class AttachmentBitmapLoader implements BitmapProvider {
    AttachmentBitmapLoader(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public Bitmap provide(String ident) {
        return message.twitterApi.downloadBitmap(ident);
    }
}
