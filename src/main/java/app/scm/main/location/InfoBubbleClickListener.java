package app.scm.main.location;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.MapView;

class InfoBubbleClickListener implements View.OnClickListener {

	InfoBubbleClickListener(LocationMap thiz, ImageView img, LinearLayout inf,
			MapView.LayoutParams lp) {
		map = thiz;
		icon = img;
		bubble = inf;
		params = lp;
	}

	LocationMap map;
	ImageView icon;
	LinearLayout bubble;
	MapView.LayoutParams params;

	@Override
	public void onClick(View v) {
		// walk backwards so removing a child does not skip the next one
		for (int i = map.mapView.getChildCount() - 1; i >= 0; i--) {
			if (map.mapView.getChildAt(i) instanceof LinearLayout) {
				// This is a tip bubble
				map.mapView.removeViewAt(i);
				// don't break. Just to make sure we find them all
			}
		}
		// A second click on the same pin leaves its bubble closed and clears pinImage; another pin
		// opens its own bubble and becomes current.
		if (map.pinImage != null && icon == map.pinImage) {
			map.pinImage = null;
		} else {
			map.pinImage = icon;
			map.mapView.addView(bubble, params);
		}
	}

}
