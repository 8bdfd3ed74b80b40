/*
 * Zoom-in button that steps the map in one level and moves the zoom bar to match, using the bar's
 * offset of 3.
 */
package app.scm.main.location;

import android.util.Log;
import android.view.View;

class ZoomInClickListener2 implements View.OnClickListener {
	ZoomInClickListener2(LocationMap thiz) {
		map = thiz;
	}

	LocationMap map;

	@Override
	public void onClick(View v) {
		// Progress is zoom level minus 3, so with a bar max of 16, zooming in is allowed only
		// while the level is below 19.
		if (map.zoomBar.getMax() > map.mapView.getZoomLevel() - 3) {
			map.mapController.zoomIn();
			map.zoomBar.setProgress(map.mapView.getZoomLevel() - 3);
		}
		Log.d(map.TAG, "ZOOM Level : " + map.mapView.getZoomLevel());
	}

}
