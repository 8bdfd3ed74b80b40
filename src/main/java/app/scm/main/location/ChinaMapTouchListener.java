/*
 * Swallows multi-finger touches on the China map view and lets single-finger touches through to
 * it.
 */
package app.scm.main.location;

import android.view.MotionEvent;
import android.view.View;

class ChinaMapTouchListener implements View.OnTouchListener {
	LocationMapChina map;
	ChinaMapTouchListener(LocationMapChina thiz) {
		map = thiz;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning true for two or more pointers keeps the view from handling pinch gestures.
		if (event.getPointerCount() > 1) {
			return true;
		} else {
			return false;
		}

	}

}
