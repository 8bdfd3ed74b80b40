package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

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
        imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);

        // Welcome mode is set only while the search panel is showing.
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.searchEdit.setWelcomeMode(true);
        }

        // currentHolder is refreshed from holder at click time, then its controller is switched to
        // mode 2.
        activity.currentHolder = activity.holder.getCurrentHolder();
        activity.currentHolder.getController().setMode(2);
    }
}
