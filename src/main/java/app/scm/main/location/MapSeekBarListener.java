/*
 * Links the vertical zoom bar to the map's zoom level; only progress changes are handled.
 */
package app.scm.main.location;

import android.util.Log;

class MapSeekBarListener implements VerticalSeekBarListener {

	MapSeekBarListener(LocationMap thiz){
		map=thiz;
	}

	@Override
	public void onStartTracking(VerticalSeekBar seekBar) {

	}
	LocationMap map;

	@Override
	public void onProgressChanged(VerticalSeekBar seekBar, int progress,
			boolean fromUser) {
		// Zoom is progress plus 3, so progress 0 shows zoom level 3 and progress 10 shows level
		// 13.
		map.mapController.setZoom(progress + 3);
		Log.d(map.TAG, "Progress : " + progress);
	}

	@Override
	public void onStopTracking(VerticalSeekBar seekBar) {
	}

}
