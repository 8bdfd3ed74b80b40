/*
 * Zoom-out button that steps the map out one level and moves the zoom bar to match, using the
 * bar's offset of 3.
 */
package app.scm.main.location;

import android.util.Log;
import android.view.View;

class ZoomOutClickListener2 implements View.OnClickListener {
	ZoomOutClickListener2(LocationMap thiz) {
		map = thiz;
	}

	LocationMap map;

	@Override
	public void onClick(View v) {
		// Zooming out only happens above level 2, so level 2 is the lowest this button reaches.
		if (map.mapView.getZoomLevel() > 2) {
			map.mapController.zoomOut();
			map.zoomBar.setProgress(map.mapView.getZoomLevel() - 3);
		}
		Log.d(map.TAG, "ZOOM Level : " + map.mapView.getZoomLevel());
	}

}
