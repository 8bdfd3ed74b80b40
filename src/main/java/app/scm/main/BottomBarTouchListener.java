/*
 * Any touch on the bottom bar marks the main activity active when config is set, and resets the
 * back button icon.
 */
package app.scm.main;

import android.view.MotionEvent;
import android.view.View;

import app.scm.R;

class BottomBarTouchListener implements View.OnTouchListener {

	final BottomBar bottomBar;

	BottomBarTouchListener(BottomBar instance) {
		bottomBar = instance;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (bottomBar.config != null) {
			bottomBar.config.getMain().setActive(true);
		}
		bottomBar.backButton
				.setImageResource(R.drawable.btn_bottom_icon_back);
		// Returning false leaves the touch unconsumed, so the view's normal click handling still
		// runs.
		return false;
	}

}
