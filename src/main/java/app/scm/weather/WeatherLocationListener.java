/*
 * Feeds location fixes into the manager and forces a fresh fetch after a large move.
 */
package app.scm.weather;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

class WeatherLocationListener implements LocationListener {

	final WeatherManager manager;

	WeatherLocationListener(WeatherManager managerIn) {
		this.manager = managerIn;
	}

	@Override
	public synchronized void onLocationChanged(Location location) {
		// Null fixes are ignored. Once cached weather exists, a fix more than 10,000 metres from
		// the coordinates of the last fetch drops all pending messages and sends code 1, which
		// fetches without the cache age check.
		if (location != null) {
			this.manager.location = location;
			double newLat = this.manager.location.getLatitude();
			double newLong = this.manager.location.getLongitude();
			if (this.manager.cachedWeather != null) {
				float[] results = new float[1];
				Location.distanceBetween(this.manager.lastLatitude,
					this.manager.lastLongitude, newLat, newLong, results);
				if (results[0] > 10000.0F) {
					this.manager.handler.removeCallbacksAndMessages(null);
					this.manager.handler.sendEmptyMessage(1);
				}
			}
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
