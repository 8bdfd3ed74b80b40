/*
 * Source of weather data that reports each result to the given listener.
 */
package app.scm.weather;

public interface WeatherRequester {
	
	void requestWeather(WeatherListener listener, String... params);
}
