/*
 * Search button click: runs a search when the search panel is open, otherwise opens the panel and
 * the keyboard.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClickListener implements View.OnClickListener {
    final LocationNearbyMapChina activity;

    SearchButtonClickListener(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any running search threads are stopped before a new search or panel change.
        activity.stopSearchThreads();
        activity.searchButton.requestFocus();
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
            // The current text of the search box is used as typed, even if it is empty.
            String keyword = activity.searchEdit.getText().toString();
            activity.searchKeyword(keyword);
        } else {
            // The first click only reveals the panel; a second click performs the search.
            activity.showSearchLayout();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(activity.searchEdit, 0);
        }
    }
}
