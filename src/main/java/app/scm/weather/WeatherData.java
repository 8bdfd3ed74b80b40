package app.scm.weather;

/**
 * One weather result: what a provider parsed, stamped by WeatherManager with the locale, time and
 * coordinates of the request. Temperatures are whole degrees in both scales.
 */
public class WeatherData {

	public String city;
	public String weatherText;
	public String humidity;
	public String locale;
	public int tempC;
	public int tempF;
	public int highTempC;
	public int highTempF;
	public int lowTempC;
	public int lowTempF;
	public int highTemp;
	public int lowTemp;
	public int weatherIcon;
	public long updatedTime;
	public double latitude;
	public double longitude;
}
