/*
 * Runnable that focuses the search field and, unless the keyboard is locked, marks the keyboard
 * visible and asks the input method to show it.
 */
package app.scm.main.phone;

class SearchFocusTask implements Runnable
{
    final PhoneSearch search;

    SearchFocusTask(PhoneSearch phonesearch)
    {
        search = phonesearch;
    }

    public void run()
    {
        if(search.searchEdit != null)
        {
            search.searchEdit.requestFocus();
            if(!search.keyboardLocked)
            {
                search.keyboardVisible = true;
                search.inputMethodManager.showSoftInput(search.searchEdit, 0);
            }
        }
    }
}
