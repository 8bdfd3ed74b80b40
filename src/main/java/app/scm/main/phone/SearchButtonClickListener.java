package app.scm.main.phone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClickListener implements View.OnClickListener {
    final PhoneSearch search;

    SearchButtonClickListener(PhoneSearch search) {
        this.search = search;
    }

    /**
     * The keyboard is hidden and marked hidden, then the results open as on the IME search action.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.searchEdit.getWindowToken(), 0); // hide keyboard also!
        search.keyboardVisible = false;

        new SearchEditorActionListener(search).onEditorAction(search.searchEdit, EditorInfo.IME_ACTION_SEARCH, null);
    }
}
