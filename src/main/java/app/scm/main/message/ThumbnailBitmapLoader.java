/*
 * Supplies contact photos by passing each URI key unchanged to the Message's nameLookup.
 */
package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class ThumbnailBitmapLoader implements BitmapProvider {
    ThumbnailBitmapLoader(Message m) {
        this.message = m;
    }

    final Message message;

    @Override
    public Bitmap provide(String uri) {
        return message.nameLookup.getContactPhoto(uri);
    }
}
