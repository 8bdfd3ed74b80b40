/*
 * Handles the back-to-home button. It hides the soft keyboard, puts the search box into welcome
 * mode while the search layout is showing, then pops two entries off the parent StackActivity.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.scm.common.StackActivity;

class BackToHomeClick implements View.OnClickListener {
  	final LocationNearbyMap map;

	BackToHomeClick(LocationNearbyMap map) {
		this.map = map;
	}

	@Override
	public void onClick(View view) {
		InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);
		if (map.searchLayout.getVisibility() == View.VISIBLE) {
		  map.searchEdit.setWelcomeMode(true);
		}
    ((StackActivity) map.getParent()).popBack(2);
	}
}
