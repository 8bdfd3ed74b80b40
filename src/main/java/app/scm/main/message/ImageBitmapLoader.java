package app.scm.main.message;

import android.graphics.Bitmap;

import app.scm.common.image.BitmapProvider;

class ImageBitmapLoader implements BitmapProvider {
    ImageBitmapLoader(MessageViewActivity a) {
        this.activity = a;
    }

    final MessageViewActivity activity;

    /**
     * Downloads each bitmap by URL through the activity's weiboApi.
     */
    @Override
    public Bitmap provide(String url) {
        return activity.weiboApi.downloadBitmap(url);
    }
}
