/*
 * Mode switch click: hides the soft keyboard, puts the search box into welcome mode if the search
 * panel is open, then pops two entries off the parent StackActivity.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.scm.common.StackActivity;

/**
 * Event handler for onClick.
 */
class ModeSwitchClickListener implements View.OnClickListener {
    final LocationNearbyMapChina activity;

    ModeSwitchClickListener(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not stay on screen after the activities are
        // popped.
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

        // Welcome mode is only set when the panel is visible; a hidden panel leaves the search box
        // unchanged.
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.searchEdit.setWelcomeMode(true);
        }

        // Leaves Nearby and the location menu, as the Google map's BackToHomeClick does.
        ((StackActivity) activity.getParent()).popBack(2);
    }
}
