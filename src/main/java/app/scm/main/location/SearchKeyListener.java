/*
 * Enter in the search box hides the keyboard and searches for the box's current text.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchKeyListener implements View.OnKeyListener {
    final LocationNearbyMapChina activity;

    SearchKeyListener(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean value = false;
        // Both the down and the up event of Enter return true so the key is consumed, but only the
        // up event searches, so one press runs one search.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            value = true;
            if (event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                String keyword = activity.searchEdit.getText().toString();
                activity.searchKeyword(keyword);
            }
        }
        // All other keys return false and are handled normally.
        return value;
    }
}
