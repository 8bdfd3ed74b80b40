/*
 * Tells a tap on the map apart from a drag. The down position is kept in the activity's
 * bubbleOffsetX/Y, and an up within 20 px on both axes toggles the detail panel. For example, a
 * down at (100,200) and an up at (110,215) counts as a tap, while an up at (130,200) does not.
 */
package app.scm.main.location;

import android.view.MotionEvent;

import com.amap.mapapi.map.MapView;

class MapTapListener extends com.amap.mapapi.map.t {
	final LocationMapChina mapActivity;

	MapTapListener(final LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public boolean a(MotionEvent e, MapView mapView) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mapActivity.bubbleOffsetX = (int)e.getX();
			mapActivity.bubbleOffsetY = (int)e.getY();
		}
		else if (e.getAction() == MotionEvent.ACTION_UP) {
			
			if(Math.abs(mapActivity.bubbleOffsetX - e.getX()) < 20 && Math.abs(mapActivity.bubbleOffsetY - e.getY()) < 20) {
				if (!mapActivity.panelExpanded) {
					mapActivity.expandMapDetail();
				} else {
					mapActivity.collapseMapDetail();
				}
			}
		}
		return false;
	}
}
