/*
 * Runs a contact search on each text change while the keyboard is marked visible.
 */
package app.scm.main.phone;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class SearchTextWatcher implements TextWatcher {
    final PhoneSearch search;

    SearchTextWatcher(PhoneSearch search) {
        this.search = search;
    }

    @Override
    public void afterTextChanged(Editable textc) { }

    @Override
    public void beforeTextChanged(CharSequence textLocalc, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        Log.e("onTextChanged", "====>>>> " + text);
        String searchString = text.toString();
        // An empty field clears the count line, and the search below still runs if the keyboard is
        // visible.
        if (searchString.equals("")) {
            search.resultText.setText("");
        }
        // The search is skipped while the keyboard is marked hidden, so the setText of an empty
        // string after a search action starts no query.
        if (search.keyboardVisible) {
            search.performSearch(searchString);
        }
    }
}
