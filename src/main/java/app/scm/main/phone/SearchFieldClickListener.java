/*
 * Shows or hides the keyboard when the search field is tapped, depending on the lock.
 */
package app.scm.main.phone;

import android.view.View;

class SearchFieldClickListener implements View.OnClickListener {
    final PhoneSearch search;

    SearchFieldClickListener(PhoneSearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        if (!search.keyboardLocked) {
            // The keyboard is shown only when marked hidden, so repeated taps do not call
            // showSoftInput again.
            if (search.keyboardVisible == false) {
                search.inputMethodManager.showSoftInput(search.searchEdit, 0);
                search.keyboardVisible = true;
            }
        } else { // keyboard has been locked
            search.inputMethodManager.hideSoftInputFromWindow(search.searchEdit.getWindowToken(), 0);
            search.keyboardVisible = false;
        }
    }
}
