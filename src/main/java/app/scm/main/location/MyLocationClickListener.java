/*
 * Button that pans the map to the current location if a fix exists, otherwise shows a short notice
 * that the location is still being found.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.Toast;

class MyLocationClickListener implements View.OnClickListener {
	MyLocationClickListener(LocationMap thiz){
		map=thiz;
	}
	LocationMap map;
	@Override
	public void onClick(View v) {

		if (map.myLocation.getMyLocation() != null) {
			map.mapController.animateTo(map.myLocation.getMyLocation());
		} else {
			Toast.makeText(map, "Now finding location...",
					Toast.LENGTH_SHORT).show();
		}
	}

}
