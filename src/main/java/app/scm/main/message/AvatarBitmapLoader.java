package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class AvatarBitmapLoader implements BitmapProvider {
    AvatarBitmapLoader(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    /**
     * Downloads each bitmap by URL through the activity's twitterApi.
     */
    @Override
    public Bitmap provide(String url) {
        return activity.twitterApi.downloadBitmap(url);
    }
}
