/*
 * Robolectric tests of row pictures: FacebookAdapter must show the default picture and then a
 * loaded one, and ImageLoader must keep a recycled ImageView on the item it was last asked for
 * even when an older load finishes later.
 */
package app.scm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;

import app.scm.R;
import app.scm.common.adapter.FacebookAdapter;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.view.FavoriteItemView;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Row photos: loaded off the UI thread, and never painted into a row that shows another item. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    /**
     * Polls the view until it shows a bitmap other than the default picture, running the main
     * looper each round so posted UI updates apply; returns null once the timeout passes.
     */
    private static Bitmap shown(ImageView view, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Drawable d = view.getDrawable();
            // A loaded bitmap, not the default picture from the resources.
            if (d instanceof BitmapDrawable && shadowOf(d).getCreatedFromResId() != R.drawable.phone_calllog_default) {
                return ((BitmapDrawable) d).getBitmap();
            }
            // Sleeping between polls gives the loader's worker threads time to finish.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void rowGetsItsPictureFromTheServer() throws Exception {
        stubserver.StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<FavoriteLocationStore> items = new ArrayList<FavoriteLocationStore>();
        FavoriteLocationStore friend = new FavoriteLocationStore();
        friend.setTitle("1001");
        friend.setItemId("Ann");
        friend.setAddress("2 Bridge Street");
        items.add(friend);
        FacebookAdapter adapter = new FacebookAdapter(app, items);

        FavoriteItemView row = (FavoriteItemView) adapter.getView(0, null, new ListView(app));
        // The default picture shows at once; the downloaded one replaces it.
        assertEquals(R.drawable.phone_calllog_default, shadowOf(row.getIconView().getDrawable()).getCreatedFromResId());
        // A null result here means no loaded bitmap appeared within 5 s.
        Bitmap picture = shown(row.getIconView(), 5000);
        assertNotNull(picture);
    }

    @Test
    public void recycledRowKeepsTheNewItemsPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final CountDownLatch started = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        // Two distinct bitmaps; the checks compare identity, so which one the row holds is
        // unambiguous.
        final Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        final Bitmap second = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Blocks the load of "first" until release is counted down or 5 s pass, after signalling
        // that it started; any other key returns second at once.
        BitmapProvider slowFirst = new BitmapProvider() {
            @Override
            public Bitmap provide(String key) {
                if (key.equals("first")) {
                    started.countDown();
                    try {
                        release.await(5, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag so the worker thread still sees it.
                        Thread.currentThread().interrupt();
                    }
                    return first;
                }
                return second;
            }
        };
        ImageLoader loader = new ImageLoader(app);
        ImageView row = new ImageView(app);

        loader.display("first", row, slowFirst);
        assertTrue(started.await(5, TimeUnit.SECONDS)); // its download is under way
        loader.display("second", row, slowFirst); // the row now shows another item
        assertSame(second, shown(row, 5000));
        // Now the stale load of "first" completes; the pause and the looper run let any update it
        // posts reach the view.
        release.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // The row must still hold second: a finished load for an item the view no longer shows is
        // not applied.
        assertTrue(((BitmapDrawable) row.getDrawable()).getBitmap() == second);
    }
}
