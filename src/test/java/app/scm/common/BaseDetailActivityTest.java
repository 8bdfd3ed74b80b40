/*
 * Robolectric tests of the favourite places list, run at an 800x480 landscape size. Each test
 * saves places through FavoriteLocationStore, opens the list from StackActivityTest.startMain()
 * and then checks the screen's views and its selectedIndex, scrollLocked and listView fields after
 * clicks, broadcasts or touch events.
 */
package app.scm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationFavorite;
import app.scm.testing.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/** The paged list screen: arrows, empty state and the driving lock, on the favourite places list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BaseDetailActivityTest {

    /**
     * Opens the list screen through the main activity and returns the activity that is current
     * after Launch.idle(1), cast to LocationFavorite.
     */
    private static LocationFavorite openFavorites(ScmMain main) {
        main.openActivityWithData("app.scm", "app.scm.main.location.LocationFavorite", 1, null);
        Launch.idle(1);
        return (LocationFavorite) main.currentActivity();
    }

    /**
     * Saves n places with titles "100", "101", … and ids "Place 0", "Place 1", …, so the rows are
     * distinct and ordered.
     */
    private static void savePlaces(int n) {
        for (int i = 0; i < n; i++) {
            FavoriteLocationStore place = new FavoriteLocationStore();
            place.setTitle(String.valueOf(100 + i));
            place.setItemId("Place " + i);
            place.setAddress(i + " Main Street");
            place.saveLocation(RuntimeEnvironment.getApplication(), place);
        }
    }

    @Test
    public void noRowsShowTheEmptyText() {
        LocationFavorite screen = openFavorites(StackActivityTest.startMain());

        // With nothing saved, the empty layout shows and its text is the no_locations string.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.no_item_layout).getVisibility());
        assertEquals(screen.getString(R.string.no_locations),
                ((TextView) screen.findViewById(R.id.no_item_text)).getText().toString());
    }

    @Test
    public void arrowsPageThroughTheRows() {
        savePlaces(8);
        LocationFavorite screen = openFavorites(StackActivityTest.startMain());
        assertEquals(View.GONE, screen.findViewById(R.id.no_item_layout).getVisibility());
        assertEquals(9, screen.listView.getCount()); // 8 rows padded to a full page of 3

        // From index 0, the four-down arrow moves one page of 3, to index 3.
        screen.findViewById(R.id.four_down_btn).performClick();
        assertEquals(3, screen.selectedIndex);
        screen.findViewById(R.id.fast_down_btn).performClick();
        assertEquals(6, screen.selectedIndex); // clamped to the last page
        // The four-up arrow goes back one page, from 6 to 3.
        screen.findViewById(R.id.four_up_btn).performClick();
        assertEquals(3, screen.selectedIndex);
    }

    @Test
    public void movingVehicleLocksTheArrows() {
        savePlaces(8);
        ScmMain main = StackActivityTest.startMain();
        LocationFavorite screen = openFavorites(main);

        // Status 1 on this broadcast marks the vehicle as moving; while locked, the down arrow
        // must leave the selection at 0.
        main.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
        Launch.idle(1);
        assertTrue(screen.scrollLocked);
        screen.findViewById(R.id.four_down_btn).performClick();
        assertEquals(0, screen.selectedIndex);

        // Status 0 lifts the lock, and the same click then moves a page as usual.
        main.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 0));
        Launch.idle(1);
        assertFalse(screen.scrollLocked);
        screen.findViewById(R.id.four_down_btn).performClick();
        assertEquals(3, screen.selectedIndex);
    }

    @Test
    public void aDragOnARowCancelsItsPressWhileATapOpensIt() {
        savePlaces(3);
        LocationFavorite screen = openFavorites(StackActivityTest.startMain());
        View row = screen.listView.getChildAt(0);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // x and y are the centre of the first row in window coordinates, where the touch events
        // are dispatched.
        float x = at[0] + row.getWidth() / 2f, y = at[1] + row.getHeight() / 2f;
        final int[] clicks = new int[1];
        screen.listView.setOnItemClickListener((list, view, position, id) -> clicks[0]++);

        long t = SystemClock.uptimeMillis();
        // A press that moves 40 px down before release is a drag, so the row's click listener must
        // not fire.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 40, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 40, 0));
        Launch.idle(1);
        assertEquals(0, clicks[0]);

        // A press and release at the same point 100 ms apart is a tap and counts exactly one
        // click.
        screen.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 200, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t + 200, t + 300, MotionEvent.ACTION_UP, x, y, 0));
        Launch.idle(1);
        assertEquals(1, clicks[0]);
    }
}
