/*
 * Zoom-out button that, at zoom levels above 2, calls d() and sets the bar to the new level minus
 * 3, the same offset zoom-in uses; at level 2 or below it does nothing.
 */
package app.scm.main.location;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class ZoomOutClickListener implements OnClickListener {
	final LocationMapChina mapActivity;

	ZoomOutClickListener(LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		// ZOOM LEVEL 2
		if (mapActivity.mapView.getZoomLevel() > 2) {
			mapActivity.mapController.d();
			mapActivity.zoomBar.setProgress(mapActivity.mapView.getZoomLevel() - 3);
		}
		Log.d(mapActivity.TAG, "ZOOM Level : " + mapActivity.mapView.getZoomLevel());
	}
}
