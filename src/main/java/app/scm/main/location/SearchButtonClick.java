/*
 * Makes the search button work in two steps. When the search layout is hidden, a press opens it
 * and shows the keyboard; when it is showing, a press hides the keyboard and searches the typed
 * text. Running searches are stopped first in both cases.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchButtonClick implements View.OnClickListener{
  final LocationNearbyMap map;

  SearchButtonClick(LocationNearbyMap map) {
    this.map = map;
  }

  @Override
  public void onClick(View view)
  {
	map.stopSearchThreads();
    map.searchButton.requestFocus();
    if (map.searchLayout.getVisibility() == View.VISIBLE) {
    	InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);

      String keyword = map.searchEdit.getText().toString();
      map.searchKeyword(keyword);
    } else {
    	map.showSearchLayout();
    	InputMethodManager mgr = (InputMethodManager) map.getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
    	mgr.showSoftInput(map.searchEdit, 0);
    }
  }
}
