/*
 * Runs a keyword search when Enter is pressed: it hides the soft keyboard first, then passes the
 * typed text to map.searchKeyword. Other keys return false, so the view handles them as usual.
 */
package app.scm.main.location;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EnterKeyListener implements View.OnKeyListener {
	final LocationNearbyMap map;

	EnterKeyListener(LocationNearbyMap map) {
		this.map = map;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean isHandled = false;
		// Every Enter event is consumed, but only the key-down event
		// searches.
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				InputMethodManager imm = (InputMethodManager) map.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(map.searchEdit.getWindowToken(), 0);
				String keyword = map.searchEdit.getText().toString();
				map.searchKeyword(keyword);
			}
			isHandled = true;
		}
		return isHandled;
	}
}
