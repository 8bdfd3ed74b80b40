/*
 * Touch listener for the nearby map. On release it stops the search threads, then either hides the
 * keyboard while a search is running or opens the search panel. It stores the release point in
 * resultCount (x) and selectedIndex (y). A later press within 50 pixels of that point on both axes
 * is consumed.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MapTouchListener2 implements View.OnTouchListener {
    final LocationNearbyMapChina activity;

    MapTouchListener2(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: last release at (100, 200) and a press at (130, 240) gives differences
                // 30 and 40, both under 50, so the press is consumed; a press at (160, 200) is
                // not.
                if (Math.abs(activity.resultCount - event.getX()) < 50 &&
                        Math.abs(activity.selectedIndex - event.getY()) < 50) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                activity.stopSearchThreads();
                if (activity.isSearching) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                } else {
                    if (activity.searchLayout.getVisibility() != View.VISIBLE) {
                        activity.showSearchLayout();
                    }
                }

                // These fields are reused here as the last release coordinates, read by the
                // ACTION_DOWN check above.
                activity.resultCount = (int) event.getX();
                activity.selectedIndex = (int) event.getY();
                break;
            default:
                break;
        }
        // Returning false lets the map view still handle every event that was not consumed above.
        return false;
    }
}
