/*
 * Drives WeatherManager with simulated location fixes and a local HTTP server, and checks the
 * parsed results, the choice of network and the cache. setUp resets the singleton, starts the
 * server and enables GPS. Each test moves the device, adds a listener, and uses awaitResult to
 * pump the main looper while the request runs on a worker thread. Results collect in received in
 * the order they arrive, and awaitResult indexes into that list.
 */
package app.scm.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    private final List<WeatherData> received = new ArrayList<>();
    /**
     * Appends each delivered result to received.
     */
    private final WeatherListener listener = received::add;
    private LocationManager locationManager;

    @Before
    public void setUp() throws Exception {
        // Resetting the singleton makes each test's getInstance build a new manager.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Counts moves so that each fix lies further ahead in elapsed time: the first is 2 hours
     * ahead, the second 4 hours.
     */
    private int moves;

    /** A fix on every provider, two hours after the last one (the manager asks for hourly updates). */
    private void moveTo(double lat, double lon) {
        moves++;
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER }) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            // 7200 seconds is 7.2e12 nanoseconds, so each move adds two hours.
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + moves * 7200_000_000_000L);
            // The fix is stored as the last-known location for a manager that reads it, and is
            // also pushed to any registered listeners.
            shadowOf(locationManager).setLastKnownLocation(provider, location);
            shadowOf(locationManager).simulateLocation(location);
        }
    }

    /** Runs the main looper until the listener has had count results (the request runs on a worker thread). */
    private WeatherData awaitResult(int count) throws InterruptedException {
        // Tries at most 100 times with a 50 ms sleep, which is about five seconds.
        for (int i = 0; i < 100 && received.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("weather results: " + received.size(), received.size() >= count);
        // count is 1-based, so awaitResult(2) returns the second result.
        return received.get(count - 1);
    }

    @Test
    public void parsesTheNearestPlaceAndFetchesAgainAfterAMove() throws Exception {
        // The move happens before the manager exists, so the manager starts from the stored
        // last-known fix.
        moveTo(37.55, 127.0);
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(listener);
        WeatherData seoul = awaitResult(1);
        assertEquals("Seoul", seoul.city);
        assertEquals("Sunny", seoul.weatherText);
        // 50 °F and 10 °C agree, since (50 - 32) × 5/9 = 10.
        assertEquals(50, seoul.tempF);
        assertEquals(10, seoul.tempC);
        assertEquals(1, seoul.weatherIcon);
        assertEquals(37.55, seoul.latitude, 1e-6);

        // A later fix triggers a second fetch, which arrives as result 2.
        moveTo(51.5, -0.12);
        WeatherData london = awaitResult(2);
        assertEquals("London", london.city);
        assertEquals("Showers", london.weatherText);
        assertEquals(46, london.tempF);
        assertEquals(8, london.tempC);
        assertEquals(WeatherIcon.SHOWERS.drawableRes, AccuWeatherProvider.mapIconToDrawable(london.weatherIcon, 0, 0));
    }

    @Test
    public void aDeviceWithoutMobileDataFetchesOverWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no mobile network and Wi-Fi connected, the request still has to succeed.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        moveTo(37.55, 127.0);
        WeatherManager.getInstance(context).addListener(listener);
        assertEquals("Seoul", awaitResult(1).city);
    }

    @Test
    public void failedRequestFallsBackToTheCache() throws Exception {
        moveTo(37.55, 127.0);
        WeatherManager manager = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addListener(listener);
        WeatherData first = awaitResult(1);
        assertEquals("Seoul", first.city);

        // With the server down, the fetch after the move fails, and the listener gets the very
        // same object that the first fetch delivered.
        StubServer.stop();
        moveTo(40.7, -74.0);
        WeatherData fallback = awaitResult(2);
        assertSame(first, fallback);

        // The last listener leaving saves the cache; a new manager restores it from preferences.
        manager.removeListener(listener);
        // A new manager is built after the listener leaves, so its cache can only come from the
        // saved preferences.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        WeatherManager restored = WeatherManager.getInstance(RuntimeEnvironment.getApplication());
        assertNotNull(restored.cachedWeather);
        assertEquals("Seoul", restored.cachedWeather.city);
        assertEquals(50, restored.cachedWeather.tempF);
    }
}
