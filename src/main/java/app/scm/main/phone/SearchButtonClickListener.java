package app.scm.main.phone;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClickListener implements View.OnClickListener {
    final PhoneSearch search;

    SearchButtonClickListener(PhoneSearch search) {
        this.search = search;
    }

    /**
     * The keyboard is hidden and marked hidden before components is fetched again from the
     * application and tab 2 is shown.
     */
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) search.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(search.searchEdit.getWindowToken(), 0); // hide keyboard also!
        search.keyboardVisible = false;

        search.components = search.app.getMainActivityHolder();
        search.components.getTabController().showTab(2);
    }
}
