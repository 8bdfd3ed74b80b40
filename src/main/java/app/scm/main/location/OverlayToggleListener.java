package app.scm.main.location;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Toggles an info layout for one pin image on the map view.
 */
class OverlayToggleListener implements OnClickListener {
	
	final LocationMapChina mapActivity;
	final LinearLayout layout;
	final com.amap.mapapi.map.j overlay;
	final ImageView view;
	
	OverlayToggleListener(final LocationMapChina mapActivity, final ImageView view, final LinearLayout layout, final com.amap.mapapi.map.j overlay) {
		this.mapActivity = mapActivity;
		this.view = view;
		this.layout = layout;
		this.overlay = overlay;
	}

	@Override
	public void onClick(View v) {
		// Removes LinearLayout children of the map view before showing or hiding.
		// walk backwards so removing a child does not skip the next one
		for (int j = mapActivity.mapView.getChildCount() - 1; j >= 0; j--) {
			if (mapActivity.mapView.getChildAt(j) instanceof LinearLayout) {
				mapActivity.mapView.removeViewAt(j);
			}
		}

		// Tapping the pin that is already current clears pinImage and leaves the layout removed.
		// Any other pin becomes current and adds its layout at overlay.
		if (mapActivity.pinImage != null && view == mapActivity.pinImage) {
			mapActivity.pinImage = null;
		} else {
			mapActivity.pinImage = view;
			mapActivity.mapView.addView(layout, overlay);
		}
	}
}
