/*
 * Runs the weather state machine on the manager's Handler, keyed by message code. Codes 0, 4 and 5
 * reuse cached weather younger than one hour; otherwise they fall through with 1 to a fetch. Codes
 * 2 and 3 restart location updates. A fetch needs a network and, for any provider other than
 * SettingsWeatherProvider, a known location.
 */
package app.scm.weather;

import android.location.Location;
import android.os.Handler;
import android.os.Message;

import app.scm.common.image.NetworkUtils;

class WeatherHandler extends Handler {

	final WeatherManager manager;

	WeatherHandler(WeatherManager managerIn) {
		this.manager = managerIn;
	}

	@Override
	public synchronized void handleMessage(Message msg) {
		// A message handled while running is false does nothing.
		if (this.manager.running) {
			switch (msg.what) {
				case 0:
				case 4:
				case 5:
					if (this.manager.cachedWeather != null) {
						this.manager.time.setToNow();
						if (this.manager.time.toMillis(false)
							- this.manager.cachedWeather.updatedTime <= 3600000L) {
							this.manager.resultListener
								.onWeatherLoaded(this.manager.cachedWeather);
							return;
						}
					}
				// There is no break above, so a stale or missing cache falls through here and then
				// on to the fetch below; code 1 skips the cache check.
				case 1:
					break;
				case 2:
				case 3:
					String provider = this.manager.startLocationUpdates();
					if (provider != null) {
						Location lastLocation = this.manager.locationManager
							.getLastKnownLocation(provider);
						if (lastLocation != null) {
							this.manager.locationListener
								.onLocationChanged(lastLocation);
							this.manager.handler.sendEmptyMessage(0);
						} else
							this.manager.handler.sendEmptyMessageDelayed(0, 1000L);
					} else
						this.manager.retryOrFail(2);
					return;
				default:
					return;
			}
			if (NetworkUtils.isNetworkConnected(this.manager.context)) {
				if (this.manager.location != null) {
					this.manager.lastLatitude = this.manager.location
						.getLatitude();
					this.manager.lastLongitude = this.manager.location
						.getLongitude();
				}
				// The settings-based provider needs no coordinates and gets an empty array. Other
				// providers get latitude, longitude, country and language, the order
				// WeatherXmlTask reads them in.
				if (!(this.manager.provider instanceof SettingsWeatherProvider)) {
					if (this.manager.location != null) {
						this.manager.locale = this.manager.context.getResources()
							.getConfiguration().locale;
						this.manager.provider.requestWeather(
							this.manager.resultListener, new String[] {
								String.valueOf(this.manager.lastLatitude),
								String.valueOf(this.manager.lastLongitude),
								this.manager.locale.getCountry(),
								this.manager.locale.getLanguage() });
					} else {
						this.manager.retryOrFail(3);
					}
				} else
					this.manager.provider.requestWeather(this.manager.resultListener,
						new String[0]);
			} else
				this.manager.retryOrFail(4);
		}
	}
}
