/*
 * Checks each result, passes good ones to every manager listener and schedules the next refresh.
 */
package app.scm.weather;

import java.util.Iterator;

class WeatherResultListener implements WeatherListener {

	final WeatherManager manager;

	WeatherResultListener(WeatherManager managerIn) {
		this.manager = managerIn;
	}

	@Override
	public synchronized void onWeatherLoaded(WeatherData result) {
		// The cached object comes back from WeatherHandler unchanged and keeps its updatedTime. A
		// new result needs weatherText and city; otherwise it becomes null and triggers retry code
		// 5.
		boolean isNotified = (result == null) || (result == this.manager.cachedWeather);
		if (!isNotified) {
			boolean valid = (result.weatherText != null) && (result.city != null);
			if (!valid) {
				result = null;
			}
			if (result != null) {
				if (this.manager.locale != null) {
					result.locale = this.manager.locale.toString();
				}
				this.manager.time.setToNow();
				result.updatedTime = this.manager.time.toMillis(false);
				result.latitude = this.manager.lastLatitude;
				result.longitude = this.manager.lastLongitude;
			}
		}
		if (result != null) {
			Iterator iterator = this.manager.listeners.iterator();
			while (iterator.hasNext()) {
				WeatherListener listener = (WeatherListener) iterator.next();
				listener.onWeatherLoaded(result);
			}
			this.manager.retryCount = 0;
			// The delay is the rest of the hour since updatedTime: a cache 20 minutes old gives
			// 2400000 ms, and a new result gives the full hour.
			long diff = 3600000L
				- (this.manager.time.toMillis(false) - result.updatedTime);
			this.manager.handler.sendEmptyMessageDelayed(0, diff < 0L ? 3600000L : diff);
			this.manager.cachedWeather = result;
		} else {
			this.manager.retryOrFail(5);
		}
	}
}
