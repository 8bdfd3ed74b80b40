/*
 * Receives the joined search results, sorts them by name, shows their count and may open the
 * result screen.
 */
package app.scm.main.phone;

import app.scm.R;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class SearchResultCallback implements ListQueryListener {
    final PhoneSearch search;

    SearchResultCallback(PhoneSearch search) {
        this.search = search;
    }

    @Override
    public void onResultsLoaded(int size, RecordSet list) {
        // The list is sorted in place before its count is shown or it is pushed.
        list.sortByName();
        // pd_contacts is a format string that takes the result count.
        search.resultText.setText(search.getString(R.string.pd_contacts, list.getCount()));
        // open the results only while the keyboard is hidden
        if (search.keyboardVisible == false) {
            search.stack.pushActivityUnique("app.scm", "app.scm.main.phone.PhoneSearchResult", list);
        }
    }

    @Override
    public void onCountChanged(int position) { }
}
