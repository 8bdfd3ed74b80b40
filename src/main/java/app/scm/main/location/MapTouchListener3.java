/*
 * Swallows multi-finger touches on the map view so pinch gestures never reach it; single touches
 * pass through.
 */
package app.scm.main.location;

import android.view.MotionEvent;
import android.view.View;

class MapTouchListener3 implements View.OnTouchListener {
	LocationMap map;
	MapTouchListener3(LocationMap thiz) {
		map = thiz;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getPointerCount() > 1) {
			return true;
		} else {
			return false;
		}

	}

}
