/*
 * Result click: stops the search threads, then hides the keyboard if a search is running, or opens
 * the search panel if it is closed.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Event handler for onClick.
 */
class ResultClickListener implements View.OnClickListener {
    final LocationNearbyMapChina activity;

    ResultClickListener(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopSearchThreads();
        // The same branch as MapTouchListener2's release handling, but the touch position is not
        // recorded.
        if (activity.isSearching) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
        } else {
            if (activity.searchLayout.getVisibility() != View.VISIBLE) {
                activity.showSearchLayout();
            }
        }
    }
}
