/*
 * Zoom-in button that acts only while the bar's max exceeds zoom level minus 3; it then calls c()
 * and sets the bar to the new level minus 3. With max 15, level 18 or more does nothing.
 */
package app.scm.main.location;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

class ZoomInClickListener implements OnClickListener {
	final LocationMapChina mapActivity;

	ZoomInClickListener(LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		if (mapActivity.zoomBar.getMax() > mapActivity.mapView.getZoomLevel() - 3) {
			mapActivity.mapController.c();
			mapActivity.zoomBar.setProgress(mapActivity.mapView.getZoomLevel() - 3);
		}
		Log.d(mapActivity.TAG, "ZOOM Level : " + mapActivity.mapView.getZoomLevel());
	}
}
