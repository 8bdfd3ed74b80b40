/*
 * Coordinates weather fetching for all registered listeners through one shared instance.
 * addListener starts the cycle through startRequest, which posts messages to WeatherHandler.
 * WeatherResultListener stores each accepted result in cachedWeather and schedules the next
 * refresh, while retryOrFail reschedules failed steps. The helper classes read and write these
 * package-private fields directly, so they all share this state. Removing the last listener runs
 * saveAndStop, which writes the cache to preferences for the constructor to restore.
 */
package app.scm.weather;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import app.scm.common.image.PrefsUtils;
import app.scm.common.image.SystemUtils;

public class WeatherManager {

	final Context context;
	final ArrayList listeners;
	/**
	 * Last accepted result, possibly restored from preferences; WeatherResultListener compares it
	 * by identity to tell a replayed cache from a new fetch.
	 */
	WeatherData cachedWeather;
	/**
	 * Gates WeatherHandler: true from startRequest until saveAndStop.
	 */
	boolean running;
	final WeatherRequester provider;
	final LocationManager locationManager;
	Location location;
	Locale locale;
	/**
	 * Coordinates that WeatherHandler copies from location when a fetch starts; they serve the 10
	 * km move test and are stored on each new result.
	 */
	double lastLatitude;
	double lastLongitude;
	Time time;
	WeatherListener resultListener = new WeatherResultListener(this);
	LocationListener locationListener = new WeatherLocationListener(this);
	/**
	 * A Handler built without a Looper binds to the current thread's Looper, so the first
	 * getInstance call must come from a thread that has one.
	 */
	Handler handler = new WeatherHandler(this);
	int retryCount;
	private static WeatherManager instance;

	private WeatherManager(Context context) {
		this.context = context;
		this.locationManager = ((LocationManager) this.context
			.getSystemService(Context.LOCATION_SERVICE));
		// The provider is fixed for the life of the instance: system settings when
		// SystemUtils.isChinaSalesCode() is true, the network provider otherwise.
		if (!SystemUtils.isChinaSalesCode())
			this.provider = new AccuWeatherProvider();
		else {
			this.provider = new SettingsWeatherProvider(this.context);
		}
		this.listeners = new ArrayList();
		this.time = new Time();
		// saveAndStop writes this flag, so a cache is restored only after a stop that had data to
		// save.
		boolean cached = PrefsUtils.getBoolean(context, "WeatherManager", "WEATHER_CACHED");
		if (cached) {
			this.cachedWeather = new WeatherData();
			this.cachedWeather.locale = PrefsUtils.getString(context, "WeatherManager",
				"WEATHER_LOCALE");
			this.cachedWeather.updatedTime = PrefsUtils.getLong(context,
				"WeatherManager", "WEATHER_UPDATED_TIME");
			this.cachedWeather.latitude = PrefsUtils.getDouble(context, "WeatherManager",
				"WEATHER_LATITUDE");
			this.cachedWeather.longitude = PrefsUtils.getDouble(context,
				"WeatherManager", "WEATHER_LONGITUDE");
			this.cachedWeather.weatherText = PrefsUtils.getString(context,
				"WeatherManager", "WEATHER_STATE");
			this.cachedWeather.weatherIcon = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_ICON");
			this.cachedWeather.tempC = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMPC");
			this.cachedWeather.tempF = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMPF");
			this.cachedWeather.city = PrefsUtils.getString(context, "WeatherManager",
				"WEATHER_REGION");
			this.cachedWeather.highTempC = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMP_HIGHC");
			this.cachedWeather.highTempF = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMP_HIGHF");
			this.cachedWeather.lowTempC = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMP_LOWC");
			this.cachedWeather.lowTempF = PrefsUtils.getInt(context, "WeatherManager",
				"WEATHER_TEMP_LOWF");
		}
	}

	/**
	 * Creates the instance lazily and keeps the application Context of the first call. Contexts
	 * passed later are ignored.
	 */
	public static WeatherManager getInstance(Context context) {
		if (instance == null) {
			instance = new WeatherManager(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * Returns the best enabled provider for coarse accuracy and low power, or null when GPS is
	 * off, nothing matches or a call throws; callers then retry with code 2. Removing the listener
	 * first keeps a single registration, with updates at most hourly or after 10,000 metres.
	 */
	final String startLocationUpdates() {
		String provider = null;
		if ((this.locationManager != null)
			&& (this.locationManager.isProviderEnabled("gps")))
			try {
				Criteria criteria = new Criteria();
				criteria.setAccuracy(2);
				criteria.setPowerRequirement(1);
				provider = this.locationManager.getBestProvider(criteria, true);
				if (provider != null) {
					this.locationManager.removeUpdates(this.locationListener);
					this.locationManager.requestLocationUpdates(provider, 3600000L,
						10000.0F, this.locationListener);
				}
			} catch (Exception e) {
				e.printStackTrace();
				provider = null;
			}
		return provider;
	}

	/**
	 * Every listener first gets the cached data, or null if there is none. The count is tested
	 * before it grows: failures one to ten see 0 to 9 and repeat message what after 4000 ms, and
	 * the eleventh sees 10 and stops everything.
	 */
	void retryOrFail(int what) {
		WeatherData staleData = null;
		if (this.cachedWeather != null) {
			staleData = this.cachedWeather;
		}
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			WeatherListener listener = (WeatherListener) iterator.next();
			listener.onWeatherLoaded(staleData);
		}
		if (this.retryCount++ >= 10) {
			Log.w("WeatherManager", "weather data cannot be received by errono "
				+ what);
			saveAndStop();
		} else {
			this.handler.sendEmptyMessageDelayed(what, 4000L);
		}
	}

	private void startRequest() {
		if (!(this.provider instanceof SettingsWeatherProvider)) {
			// For the network provider, a cache made under another locale string, such as en_US
			// against de_DE, is dropped so that fresh text is fetched.
			if (this.cachedWeather != null) {
				Locale l = this.context.getResources().getConfiguration().locale;
				if (!this.cachedWeather.locale.equals(l.toString())) {
					this.cachedWeather = null;
				}
			}
			String provider = startLocationUpdates();
			if (provider != null) {
				Location lastLocation = this.locationManager
					.getLastKnownLocation(provider);
				if (lastLocation != null) {
					this.locationListener.onLocationChanged(lastLocation);
					this.handler.sendEmptyMessage(0);
				} else
					this.handler.sendEmptyMessageDelayed(0, 1000L);
			} else
				retryOrFail(2);
		} else {
			this.handler.sendEmptyMessage(0);
		}
		this.running = true;
	}

	/**
	 * Stops location updates and removes every pending message, so no refresh or retry runs later.
	 * Then it stores the cache under the keys the constructor reads; an empty locale is not
	 * written, so the previously stored one stays.
	 */
	private void saveAndStop() {
		this.running = false;
		this.retryCount = 0;
		if (this.locationListener != null) {
			this.locationManager.removeUpdates(this.locationListener);
		}
		this.handler.removeCallbacksAndMessages(null);
		if (this.cachedWeather != null) {
			PrefsUtils.putBoolean(this.context, "WeatherManager", "WEATHER_CACHED", true);
			if ((this.cachedWeather.locale != null)
				&& !this.cachedWeather.locale.equals(""))
				PrefsUtils.putString(this.context, "WeatherManager",
					"WEATHER_LOCALE", this.cachedWeather.locale);
			PrefsUtils.putLong(this.context, "WeatherManager", "WEATHER_UPDATED_TIME",
				this.cachedWeather.updatedTime);
			PrefsUtils.putDouble(this.context, "WeatherManager", "WEATHER_LATITUDE",
				this.cachedWeather.latitude);
			PrefsUtils.putDouble(this.context, "WeatherManager", "WEATHER_LONGITUDE",
				this.cachedWeather.longitude);
			PrefsUtils.putString(this.context, "WeatherManager", "WEATHER_STATE",
				this.cachedWeather.weatherText);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_ICON",
				this.cachedWeather.weatherIcon);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMPC",
				this.cachedWeather.tempC);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMPF",
				this.cachedWeather.tempF);
			PrefsUtils.putString(this.context, "WeatherManager", "WEATHER_REGION",
				this.cachedWeather.city);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMP_HIGHC",
				this.cachedWeather.highTempC);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMP_HIGHF",
				this.cachedWeather.highTempF);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMP_LOWC",
				this.cachedWeather.lowTempC);
			PrefsUtils.putInt(this.context, "WeatherManager", "WEATHER_TEMP_LOWF",
				this.cachedWeather.lowTempF);
		}
	}

	/**
	 * A listener already present is not added again. While running, an existing cache is delivered
	 * at once on the caller's thread; otherwise startRequest runs and the data arrives through the
	 * handler.
	 */
	public void addListener(WeatherListener listener) {
		if (!this.listeners.contains(listener)) {
			this.listeners.add(listener);
		}
		if (!this.running)
			startRequest();
		else if (this.cachedWeather != null)
			listener.onWeatherLoaded(this.cachedWeather);
	}

	/**
	 * The cycle stops only when the last listener leaves.
	 */
	public void removeListener(WeatherListener listener) {
		this.listeners.remove(listener);
		if ((this.listeners.isEmpty()) && (this.running))
			saveAndStop();
	}
}
