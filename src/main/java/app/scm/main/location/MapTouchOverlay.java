/*
 * Map overlay that treats a short press-and-release as a tap and toggles the detail panel, without
 * consuming any touch.
 */
package app.scm.main.location;

import android.view.MotionEvent;

import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

class MapTouchOverlay extends Overlay {
	MapTouchOverlay(LocationMap thiz){
		map=thiz;
	};
	LocationMap map;
	@Override
	public boolean onTouchEvent(MotionEvent e, MapView mapView) {
		// The press position is stored on the map so the release can be measured against it.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			map.bubbleOffsetX = (int) e.getX();
			map.bubbleOffsetY = (int) e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_UP) {
			// A tap is a lift less than 20 pixels from the press on both axes: down (100,100), up
			// (115,90) toggles; up (125,100) does not.
			if (Math.abs(map.bubbleOffsetX - e.getX()) < 20
					&& Math.abs(map.bubbleOffsetY - e.getY()) < 20) {
				if (map.panelExpanded==false) {
					map.expandMapDetail();
				} else {
					map.collapseMapDetail();
				}
			}
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
		}
		// Returning false leaves every event to the map for panning.
		return false;
	}
}
