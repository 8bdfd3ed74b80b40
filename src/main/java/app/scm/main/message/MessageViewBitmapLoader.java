package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;
import app.scm.data.SmsMmsLoader;

class MessageViewBitmapLoader implements BitmapProvider {
    MessageViewBitmapLoader(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    /**
     * The key is the sender's address: the contact's photo, or the default one. A new SmsMmsLoader
     * is created on each call.
     */
    @Override
    public Bitmap provide(String id) {
        SmsMmsLoader loader = new SmsMmsLoader(activity.context);
        return loader.getContactPhoto(id);
    }
}
