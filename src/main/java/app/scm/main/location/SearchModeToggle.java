/*
 * Switches the search controls between a searching state and an idle state when the toggle
 * changes.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.scm.R;
import app.scm.main.OnToggleListener;

class SearchModeToggle implements OnToggleListener {
  final LocationNearbyMap map;

  SearchModeToggle(LocationNearbyMap map) {
    this.map = map;
  }

  @Override
  public boolean onToggle(boolean flag) {
    // dataLoaded records the last flag applied, so a repeated value does nothing. True sets
    // isSearching, dims and disables the button and the box, and hides the keyboard and the
    // layout; false restores them.
    if (map.dataLoaded != flag) {
    	if (flag) {
    		map.isSearching = true;
    		map.searchButton.setBackgroundResource(R.drawable.list_btn_search_dim);
    		map.searchButton.setEnabled(false);
    		InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
    		imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);
    		if (map.searchLayout.getVisibility() == View.VISIBLE) {
    			map.searchLayout.setVisibility(View.GONE);
    		}
    		map.searchEdit.setEnabled(false);
    	} else {
    		map.isSearching = false;
    		map.searchButton.setBackgroundResource(R.drawable.btn_search);
    		map.searchButton.setEnabled(true);
    		map.searchEdit.setEnabled(true);
    	}
      map.dataLoaded = flag;
    }
    // The toggle is always reported as handled.
    return true;
  }
}
