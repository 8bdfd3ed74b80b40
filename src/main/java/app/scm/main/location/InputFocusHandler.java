/*
 * Moves focus to the nearby map's search box whenever any message arrives, and opens the soft
 * keyboard only while the search panel is visible.
 */
package app.scm.main.location;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class InputFocusHandler extends Handler {
    final LocationNearbyMapChina activity;

    InputFocusHandler(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message contents are ignored, so every message produces the same focus change.
        activity.searchEdit.requestFocus();
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchEdit, 0);
        }
    }
}
