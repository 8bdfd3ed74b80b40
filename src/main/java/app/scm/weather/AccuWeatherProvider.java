/*
 * Maps numeric weather codes to drawable resources and starts network fetches. requestWeather
 * hands its parameters to a new WeatherXmlTask, which reads languageIds to choose a language id.
 */
package app.scm.weather;

import java.util.HashMap;

public class AccuWeatherProvider implements WeatherRequester {

	/**
	 * Shared static lookup from locale keys to language ids; WeatherXmlTask tries the
	 * language_COUNTRY key first, then the bare language.
	 */
	static HashMap languageIds = new LanguageIdMap();

	/**
	 * Only weatherIcon chooses the result: a code no case lists, such as 9 or 45, keeps the SUNNY
	 * default, and 38 gives MOST_CLOUDY.
	 */
	public static int mapIconToDrawable(int weatherIcon, int amPm, int condition) {
		WeatherIcon icon = WeatherIcon.SUNNY;
		switch (weatherIcon) {
			case 1:
				icon = WeatherIcon.SUNNY;
				break;
			case 2:
			case 3:
			case 4:
			case 6:
				icon = WeatherIcon.PARTLY_SUNNY;
				break;
			case 7:
				icon = WeatherIcon.CLOUDY;
				break;
			case 5:
			case 8:
			case 11:
			case 37:
				icon = WeatherIcon.FOG;
				break;
			case 12:
			case 13:
			case 39:
			case 40:
				icon = WeatherIcon.SHOWERS;
				break;
			case 14:
				icon = WeatherIcon.SUNNY_SHOWERS;
				break;
			case 15:
				icon = WeatherIcon.THUNDERSTOMRS;
				break;
			case 16:
			case 17:
			case 41:
			case 42:
				icon = WeatherIcon.THUNDER_SHOWERS;
				break;
			case 18:
				icon = WeatherIcon.RAIN;
				break;
			case 19:
			case 21:
			case 25:
				icon = WeatherIcon.FLURRIES;
				break;
			case 20:
			case 43:
				icon = WeatherIcon.CLOUD_FLURRIES;
				break;
			case 22:
			case 23:
			case 44:
				icon = WeatherIcon.SNOW;
				break;
			case 24:
				icon = WeatherIcon.ICE;
				break;
			case 26:
			case 29:
				icon = WeatherIcon.RAIN_SNOW;
				break;
			case 30:
				icon = WeatherIcon.HOT;
				break;
			case 31:
				icon = WeatherIcon.COLD;
				break;
			case 32:
				icon = WeatherIcon.WINDY;
				break;
			case 33:
				icon = WeatherIcon.CLEAR;
				break;
			case 34:
			case 35:
			case 36:
				icon = WeatherIcon.MOST_CLEAR;
				break;
			case 38:
				icon = WeatherIcon.MOST_CLOUDY;
		}
		return icon.drawableRes;
	}

	@Override
	public void requestWeather(WeatherListener listener, String... params) {
		// A new task on each call, because an AsyncTask instance can be executed only once; params
		// must be latitude, longitude, country and language, in that order.
		WeatherXmlTask task = new WeatherXmlTask();
		task.setListener(listener);
		task.execute(params);
	}
}
