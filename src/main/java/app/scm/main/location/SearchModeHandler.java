/*
 * Switches the nearby map in and out of a searching state. While on, the search button is dimmed
 * and disabled, the keyboard and search panel are hidden, and the search box is disabled; off
 * restores these.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.scm.R;
import app.scm.main.OnToggleListener;

/**
 * Event handler for onToggle.
 */
class SearchModeHandler implements OnToggleListener {
    final LocationNearbyMapChina activity;

    SearchModeHandler(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public boolean onToggle(boolean toggleOn) {
        // dataLoaded holds the last applied state, so calling onToggle(true) twice changes the UI
        // only once.
        if (activity.dataLoaded != toggleOn) {
            if (toggleOn) {
                activity.isSearching = true;
                activity.searchButton.setBackgroundResource(R.drawable.list_btn_search_dim);
                activity.searchButton.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                if (activity.searchLayout.getVisibility() == View.VISIBLE) {
                    // Hidden panels are left as they are; the panel is not reopened when the
                    // toggle turns off.
                    activity.searchLayout.setVisibility(View.GONE); // Hide search panel.
                }
                activity.searchEdit.setEnabled(false);
            } else {
                activity.isSearching = false;
                activity.searchButton.setBackgroundResource(R.drawable.btn_search);
                activity.searchButton.setEnabled(true);
                activity.searchEdit.setEnabled(true);
            }
            activity.dataLoaded = toggleOn;
        }
        // Always reports the toggle as handled, even when nothing changed.
        return true;
    }
}
