/*
 * Click handler that passes myLocation.f() to mapController.b() when it is non-null, and otherwise
 * shows a short toast.
 */
package app.scm.main.location;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

class MapLocateClickListener implements OnClickListener {
	final LocationMapChina mapActivity;

	MapLocateClickListener(final LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(View v) {
		if (mapActivity.myLocation.f() != null) {
			mapActivity.mapController.b(mapActivity.myLocation.f());
		} else {
			Toast.makeText(mapActivity, "Now finding location...", Toast.LENGTH_SHORT).show();
		}
	}
	
}
