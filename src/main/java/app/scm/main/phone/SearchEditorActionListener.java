/*
 * On the IME search action, hides the keyboard and opens PhoneSearchResult with the latest
 * results; other actions are ignored.
 */
package app.scm.main.phone;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final PhoneSearch search;

    SearchEditorActionListener(PhoneSearch search) {
        this.search = search;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            search.inputMethodManager.hideSoftInputFromWindow(search.searchEdit.getWindowToken(), 0);
            search.keyboardVisible = false;
            // An empty field runs an empty search first, so results is replaced by the empty
            // query's set.
            if (search.searchEdit.getText().length() == 0) {
                search.performSearch(String.valueOf(""));
            }
            // The text is cleared while keyboardVisible is false, so the watcher starts no new
            // search.
            search.searchEdit.setText("");
            search.stack.pushActivityUnique("app.scm", "app.scm.main.phone.PhoneSearchResult", search.results);
        }
        // Returning false lets the default IME handling run as well.
        return false;
    }
}
