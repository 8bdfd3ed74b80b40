/*
 * Builds weather data from values kept in Android system settings, not from the network.
 * requestWeather ignores its params, reads each value synchronously through the ContentResolver,
 * derives the other temperature scale and calls the listener before returning, on the caller's
 * thread.
 */
package app.scm.weather;

import android.content.Context;
import android.provider.Settings;

public class SettingsWeatherProvider implements WeatherRequester {

	private final Context context;

	public SettingsWeatherProvider(Context context) {
		this.context = context;
	}

	@Override
	public void requestWeather(WeatherListener listener, String... params) {
		WeatherData ret = new WeatherData();
		// This getLong has no default, so an absent key throws SettingNotFoundException; only the
		// stack trace is printed, and the value is not kept.
		try {
			Settings.System.getLong(this.context.getContentResolver(),
				"aw_daemon_service_key_updated_time");
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		String cityName = Settings.System.getString(this.context.getContentResolver(),
			"aw_daemon_service_key_city_name");
		String highTemp = Settings.System.getString(this.context.getContentResolver(),
			"aw_daemon_service_key_high_temp");
		String lowTemp = Settings.System.getString(this.context.getContentResolver(),
			"aw_daemon_service_key_low_temp");
		String currentTemp = Settings.System.getString(this.context.getContentResolver(),
			"aw_daemon_service_key_current_temp");
		// A stored 0 means Fahrenheit; any other value, including the default 1 used when the key
		// is absent, means Celsius.
		int tempScale = Settings.System.getInt(this.context.getContentResolver(),
			"aw_daemon_service_key_temp_scale", 1) == 0 ? 0 : 1;
		String tempString = tempScale == 0 ? " F" : " C";
		int iconNum = Settings.System.getInt(this.context.getContentResolver(),
			"aw_daemon_service_key_icon_num", 0);
		String weatherText = Settings.System.getString(this.context.getContentResolver(),
			"aw_daemon_service_key_weather_text");
		int appStatus = Settings.System.getInt(this.context.getContentResolver(),
			"aw_daemon_service_key_app_service_status", 0);
		int refreshInterval = Settings.System.getInt(this.context.getContentResolver(),
			"aw_daemon_service_key_autorefresh_interval", 0);
		long currentTime = Settings.System.getLong(this.context.getContentResolver(),
			"aw_daemon_service_key_updated_time", 0L);
		// A missing string becomes 0; a non-numeric string makes Integer.valueOf throw
		// NumberFormatException, which nothing here catches.
		ret.lowTemp = (lowTemp == null ? 0 : Integer.valueOf(lowTemp).intValue());
		ret.highTemp = (highTemp == null ? 0 : Integer.valueOf(highTemp).intValue());
		ret.weatherIcon = iconNum;
		ret.weatherText = weatherText;
		ret.city = cityName;
		String scale = tempString.trim();
		// scale is always F or C, so exactly one branch runs. 5 * (F - 32) is integer math before
		// the division by 9.0, and ceil rounds up: 50 gives 10, 33 gives 1 from 0.56, and 20 gives
		// -6 from -6.67.
		if (scale.equals("F")) {
			ret.tempF = (currentTemp == null ? 0 : Integer.valueOf(currentTemp)
				.intValue());
			ret.tempC = ((int) Math.ceil(5 * (ret.tempF - 32) / 9.0D));
			ret.highTempF = (highTemp == null ? 0 : Integer.valueOf(highTemp)
				.intValue());
			ret.highTempC = ((int) Math.ceil(5 * (ret.highTempF - 32) / 9.0D));
			ret.lowTempF = (lowTemp == null ? 0 : Integer.valueOf(lowTemp)
				.intValue());
			ret.lowTempC = ((int) Math.ceil(5 * (ret.lowTempF - 32) / 9.0D));
		} else if (scale.equals("C")) {
			ret.tempC = (currentTemp == null ? 0 : Integer.valueOf(currentTemp)
				.intValue());
			// Celsius to Fahrenheit, rounded up: 10 gives 50, and 11 gives 52 from 51.8.
			ret.tempF = ((int) Math.ceil(9.0D / 5.0D * ret.tempC + 32.0D));
			ret.highTempC = (highTemp == null ? 0 : Integer.valueOf(highTemp)
				.intValue());
			ret.highTempF = ((int) Math.ceil(9.0D / 5.0D * ret.highTempC + 32.0D));
			ret.lowTempC = (lowTemp == null ? 0 : Integer.valueOf(lowTemp)
				.intValue());
			ret.lowTempF = ((int) Math.ceil(9.0D / 5.0D * ret.lowTempC + 32.0D));
		}
		listener.onWeatherLoaded(ret);
	}
}
