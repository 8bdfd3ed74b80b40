package app.scm.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

import app.scm.R;

/**
 * Loads row images off the UI thread. The view shows its default image at once; the provider runs on
 * a worker thread, and its bitmap is set only if the view still waits for that key (rows are
 * recycled). Bitmaps are cached by group and key.
 */
public class ImageLoader {

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(64);
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImageLoader");
            t.setDaemon(true);
            return t;
        }
    });

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The key each view waits for; read and written on the UI thread only. */
    private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    private final Map<ImageView, Future<?>> pending = new WeakHashMap<ImageView, Future<?>>();

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void display(String key, ImageView view, BitmapProvider provider) {
        display(key, view, provider, R.drawable.phone_calllog_default, null);
    }

    public void display(String key, ImageView view, BitmapProvider provider, int defaultResId) {
        display(key, view, provider, defaultResId, null);
    }

    public void loadImage(String key, ImageView view, BitmapProvider provider, int defaultResId) {
        display(key, view, provider, defaultResId, null);
    }

    public void display(final String key, final ImageView view, final BitmapProvider provider,
            int defaultResId, String group) {
        if (view == null) {
            return;
        }
        Future<?> old = pending.remove(view);
        if (old != null) {
            old.cancel(false);
        }
        final String cacheKey = (group == null ? "" : group) + "/" + key;
        wanted.put(view, cacheKey);
        Bitmap cached = key == null ? null : CACHE.get(cacheKey);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        if (key == null || provider == null) {
            return;
        }
        pending.put(view, WORKERS.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try {
                    bitmap = provider.provide(key);
                } catch (RuntimeException e) {
                    return;
                }
                if (bitmap == null) {
                    return;
                }
                CACHE.put(cacheKey, bitmap);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cacheKey.equals(wanted.get(view))) {
                            pending.remove(view);
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }));
    }

    /** Drops the queued loads of this loader; views keep what they show. */
    public void cancelAll() {
        for (Future<?> f : pending.values()) {
            f.cancel(false);
        }
        pending.clear();
        wanted.clear();
    }
}
