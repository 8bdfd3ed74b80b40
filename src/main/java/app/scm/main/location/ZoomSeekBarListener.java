package app.scm.main.location;

import android.util.Log;

/**
 * Passes bar progress plus 3 to the controller's c, undoing the buttons' minus-3 offset, so
 * progress 5 maps to 8; fromUser is not checked.
 */
class ZoomSeekBarListener implements VerticalSeekBarListener {
	final LocationMapChina mapActivity;

	ZoomSeekBarListener(final LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onStartTracking(VerticalSeekBar seekbar) {

	}

	@Override
	public void onStopTracking(VerticalSeekBar seekbar) {

	}

	@Override
	public void onProgressChanged(VerticalSeekBar seekbar, int progress, boolean fromUser) {
		mapActivity.mapController.c(progress + 3);
		Log.d(mapActivity.TAG, "Progress : " + progress);
	}
}
