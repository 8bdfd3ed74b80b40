/*
 * Uses touches on the map to manage the search box. Each lift stops the search threads, then
 * either hides the keyboard or opens the search layout.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class MapTouchListener implements View.OnTouchListener {
	final LocationNearbyMap map;

	MapTouchListener(LocationNearbyMap map) {
		this.map = map;
	}
	
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// resultCount and selectedIndex hold the last lift position, and a press within 50
				// pixels of it on both axes is consumed. Example: after a lift at (100, 200), a
				// press at (130, 240) is consumed but one at (160, 200) is not.
				if (Math.abs(map.resultCount - motionEvent.getX()) < 50f && Math.abs(map.selectedIndex - motionEvent.getY()) < 50f) {
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
				map.stopSearchThreads();
				if (map.isSearching) {
					InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);
				} else {
					if (map.searchLayout.getVisibility() != View.VISIBLE) {
						map.showSearchLayout();
					}
				}
				map.resultCount = (int) motionEvent.getX();
				map.selectedIndex = (int) motionEvent.getY();
				break;
		}
		// Returning false leaves every other event to the view's own handling.
		return false;
	}
}
