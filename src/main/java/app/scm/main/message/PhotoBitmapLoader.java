package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class PhotoBitmapLoader implements BitmapProvider {
    PhotoBitmapLoader(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    /**
     * Downloads each bitmap by URL through the activity's facebookApi.
     */
    @Override
    public Bitmap provide(String url) {
        return activity.facebookApi.downloadBitmap(url);
    }
}
