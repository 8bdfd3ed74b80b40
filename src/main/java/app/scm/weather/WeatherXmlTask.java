/*
 * Downloads and parses weather XML off the main thread. doInBackground runs fetchWeather, and
 * onPostExecute hands the WeatherData on the main thread to the listener given to setListener. A
 * WeatherData comes back even when the download or parse fails, with fields left unset, and
 * WeatherResultListener rejects it when city or weatherText is missing.
 */
package app.scm.weather;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

class WeatherXmlTask extends AsyncTask {

	private WeatherListener listener;

	/**
	 * params are latitude, longitude, country and language. A URL from scm.weather.url must keep
	 * the %1$s, %2$s and %3$d placeholders, which are filled with latitude, longitude and the
	 * language id.
	 */
	protected WeatherData fetchWeather(String... params) {
		WeatherData ret = new WeatherData();
		String latitude = params[0];
		String longitude = params[1];
		String country = params[2];
		String language = params[3];
		String localeKey = language + "_" + country;
		// Lookup example: zh with TW uses zh_TW and gives 14, de with AT falls back to de and
		// gives 9, and an unknown language keeps 1.
		int langId = 1;
		if (AccuWeatherProvider.languageIds.get(localeKey) != null) {
			langId = ((Integer) AccuWeatherProvider.languageIds.get(localeKey))
				.intValue();
		} else if (AccuWeatherProvider.languageIds.get(language) != null) {
			langId = ((Integer) AccuWeatherProvider.languageIds.get(language))
				.intValue();
		}

		// The scm.weather.url setting points the request at another server (the stub server in
		// runs and tests).
		String address = String
			.format(
				System.getProperty("scm.weather.url", "http://samsungmobile.accu-weather.com/widget/samsungmobile/weather-data.asp?latitude=%1$s&longitude=%2$s&langid=%3$d"),
				new Object[] { latitude, longitude, Integer.valueOf(langId) });
		InputStream in = null;
		try {
			in = new URL(address).openStream();
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(in, "utf-8");
			int eventType = xmlPullParser.getEventType();
			boolean isLocalItem = false;
			boolean isCurrentConditionItem = false;
			// 1, 2 and 3 are the XmlPullParser END_DOCUMENT, START_TAG and END_TAG events; the
			// flags record whether the parser is inside local or currentconditions.
			while (eventType != 1) {
				switch (eventType) {
					case 2: {
						String tagName = xmlPullParser.getName();
						if (tagName.equals("local")) {
							isLocalItem = true;
						} else if (tagName.equals("currentconditions")) {
							isCurrentConditionItem = true;
						} else if (isLocalItem) {
							// nextText consumes the child's end tag, so the END_TAG case sees only
							// the section tags. Within local, only city is kept.
							String text = xmlPullParser.nextText();
							if ((text != null) && (!text.equals(""))) {
								if (tagName.equals("city"))
									ret.city = text;
							} else
								Log.w("GeoToWeather", tagName
									+ " doesn't have text value");
						} else if (isCurrentConditionItem) {
							String text = xmlPullParser.nextText();
							if ((text != null) && (!text.equals(""))) {
								if (tagName.equals("temperature")) {
									// Fahrenheit is converted with rounding up: 72 gives 23 from
									// 22.2. A non-numeric value throws NumberFormatException,
									// which none of the catch clauses handle.
									ret.tempF = Integer.valueOf(text);
									ret.tempC = ((int) Math
										.ceil(5 * (ret.tempF - 32) / 9.0D));
								} else if (tagName.equals("humidity")) {
									ret.humidity = text;
								} else if (tagName.equals("weathertext")) {
									ret.weatherText = text;
								} else if (tagName.equals("weathericon")) {
									ret.weatherIcon = Integer.valueOf(text)
										.intValue();
								}
							} else
								Log.w("GeoToWeather", tagName
									+ " doesn't have text value");
						}
						break;
					}
					case 3: {
						String tagName = xmlPullParser.getName();
						if (tagName.equals("local")) {
							isLocalItem = false;
						} else if (tagName.equals("currentconditions")) {
							isCurrentConditionItem = false;
						}
						break;
					}
				}

				eventType = xmlPullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// in stays null when openStream throws, so only an opened stream is closed.
		if (in != null)
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		return ret;
	}

	public void setListener(WeatherListener listener) {
		this.listener = listener;
	}

	protected void notifyResult(WeatherData data) {
		if (this.listener != null)
			this.listener.onWeatherLoaded(data);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast holds because requestWeather passes its String[] straight to execute.
		return fetchWeather((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		notifyResult((WeatherData) result);
	}
}
