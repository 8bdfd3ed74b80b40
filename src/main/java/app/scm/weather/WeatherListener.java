/*
 * Receives weather results; the manager may pass null when none exist.
 */
package app.scm.weather;

public interface WeatherListener {
	
	void onWeatherLoaded(WeatherData data);
}
