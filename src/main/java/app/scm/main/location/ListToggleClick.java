/*
 * Hides the search layout if it is showing. Otherwise, when scmMain is set, it calls handleKey
 * with 0.
 */
package app.scm.main.location;

import android.view.View;

class ListToggleClick implements View.OnClickListener {
	final LocationNearbyMap map;

	ListToggleClick(LocationNearbyMap map) {
		this.map = map;
	}

	@Override
	public void onClick(View view) {
		if (map.searchLayout.getVisibility() == View.VISIBLE) {
			map.hideSearchLayout();
		} else {
      if (map.scmMain != null) {
  			map.scmMain.handleKey(0);
      }
		}
	}
}
