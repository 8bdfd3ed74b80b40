/*
 * Closes the search panel when the menu button is clicked while the panel is visible; otherwise
 * forwards key 0 to scmMain.
 */
package app.scm.main.location;

import android.view.View;

/**
 * Event handler for onClick.
 */
class MenuButtonClickListener implements View.OnClickListener {
    final LocationNearbyMapChina activity;

    MenuButtonClickListener(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.hideSearchLayout();
        } else {
            // When scmMain is null, the click does nothing.
            if (activity.scmMain != null) {
                activity.scmMain.handleKey(0);
            }
        }
    }
}
