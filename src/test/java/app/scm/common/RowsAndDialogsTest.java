/*
 * Checks three pieces of the favourites screen under Robolectric: the star on a list row, a dialog
 * the screen shows, and the DialPopup pick list. Each test first reaches LocationFavorite through
 * openFavorites, which starts the main activity past setup and opens the screen inside it.
 * openFavoritesWith stores a place before that, so the list has a row to click. The star test
 * reads the stored state back through isSaved after each click. The popup test drives the popup's
 * buttons and reads its scrollOffset field directly.
 */
package app.scm.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationFavorite;
import app.scm.testing.Launch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The favourite star on a list row, a screen's dialog with its button, and the pick list popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class RowsAndDialogsTest {

    /**
     * Shared entry for all three tests: the main activity opens LocationFavorite by class name,
     * one round of pending work runs through Launch.idle(1), and the current activity is then
     * cast, which holds only if that screen is on top.
     */
    private static LocationFavorite openFavorites() {
        ScmMain main = StackActivityTest.startMain();
        main.openActivityWithData("app.scm", "app.scm.main.location.LocationFavorite", 1, null);
        Launch.idle(1);
        return (LocationFavorite) main.currentActivity();
    }

    @Test
    public void starRemovesAndSavesTheFavourite() {
        // The title and address set here are the same two values isSaved is asked about below, so
        // they are what identifies the stored place.
        FavoriteLocationStore place = new FavoriteLocationStore();
        place.setTitle("42");
        place.setItemId("Office");
        place.setAddress("1 Harbour Road");
        LocationFavorite screen = openFavoritesWith(place);

        // A null convertView makes the adapter build row 0 afresh; that row is the single place
        // stored by openFavoritesWith.
        View row = screen.listView.getAdapter().getView(0, null, screen.listView);
        View star = row.findViewById(R.id.item_favorite_icon);
        star.performClick();
        assertFalse(place.isSaved(screen, "42", "1 Harbour Road"));
        // getCreatedFromResId reports which resource the drawable was loaded from, so this checks
        // the icon the row now shows without comparing bitmaps.
        assertEquals(R.drawable.table_list_icon_star_off, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());

        // A second click on the same view must restore the place and the icon, so the star toggles
        // rather than only removing.
        star.performClick();
        assertTrue(place.isSaved(screen, "42", "1 Harbour Road"));
        assertEquals(R.drawable.table_list_icon_star_on, shadowOf(((android.widget.ImageView) star).getDrawable()).getCreatedFromResId());
    }

    private static LocationFavorite openFavoritesWith(FavoriteLocationStore place) {
        // The place is stored before the screen opens, so it is already saved when the screen
        // builds its list.
        place.saveLocation(org.robolectric.RuntimeEnvironment.getApplication(), place);
        return openFavorites();
    }

    @Test
    public void errorDialogButtonClosesIt() {
        LocationFavorite screen = openFavorites();

        screen.showDialog(3001);
        // Robolectric keeps the most recently shown dialog, which is the one showDialog just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.unable_to_find_location),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // With the positive button gone, the negative button looked up next is the only way to
        // close the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.positivebtn).getVisibility());

        View cancel = dialog.findViewById(R.id.negativebtn);
        assertNotNull(cancel);
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pickListArrowsAndCancel() {
        LocationFavorite screen = openFavorites();
        // The popup is given the screen's parent activity, the one the favourites screen runs
        // inside.
        app.scm.common.view.DialPopup popup = new app.scm.common.view.DialPopup(screen.getParent());
        String[] rows = new String[20];
        // Twenty rows are more than one fast-down step, so the second step meets the end of the
        // list.
        for (int i = 0; i < rows.length; i++) {
            rows[i] = "0101" + i;
        }
        popup.getListView().setAdapter(new android.widget.ArrayAdapter<String>(screen,
                android.R.layout.simple_list_item_1, rows));
        assertTrue(popup.getPopupWindow().isShowing());

        View root = popup.getPopupWindow().getContentView();
        root.findViewById(R.id.fast_down_btn).performClick();
        // One fast-down click moves the offset to 15.
        assertEquals(15, popup.scrollOffset);
        root.findViewById(R.id.fast_down_btn).performClick();
        // A second click would pass 15 again but stops at 17, which is 20 rows minus 3.
        assertEquals(17, popup.scrollOffset); // the last three rows stay in view
        root.findViewById(R.id.four_up_btn).performClick();
        // The up button then moves the offset from 17 back to 14, a step of three.
        assertEquals(14, popup.scrollOffset);

        root.findViewById(R.id.phone_dial_cancel_btn).performClick();
        assertFalse(popup.getPopupWindow().isShowing());
    }
}
