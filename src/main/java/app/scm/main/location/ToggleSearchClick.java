/*
 * Stops running searches, then hides the keyboard while isSearching is set, or otherwise opens the
 * search layout if it is hidden. This matches the lift handling in MapTouchListener but records no
 * position.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class ToggleSearchClick implements View.OnClickListener {
	final LocationNearbyMap map;

	ToggleSearchClick(LocationNearbyMap map) {
		this.map = map;
	}

	@Override
	public void onClick(View paramView) {
		map.stopSearchThreads();

		if (map.isSearching) {
			InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);
		} else {
			if (map.searchLayout.getVisibility() != View.VISIBLE) {
				map.showSearchLayout();
			}
		}
	}
}
