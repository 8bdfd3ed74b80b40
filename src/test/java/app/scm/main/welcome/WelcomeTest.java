/*
 * Checks the Welcome screen and its briefing cards under Robolectric, with the device's call log,
 * contacts, calendar and media providers and StubServer in place. setUp clears static state kept
 * by MusicService, WeatherManager, Welcome and every WelcomeCategory, since such fields outlive a
 * single test, and gives each location provider a fix to report. start then launches the app and
 * waits until the weather reply has filled the city line, and each test works the shown card, its
 * buttons or the schedule list, idling the looper after each click.
 */
package app.scm.main.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.provider.CallLog;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import app.scm.R;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.phone.Device;
import app.scm.service.MusicService;
import app.scm.testing.Launch;
import app.scm.weather.WeatherManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private ScmMain main;

    @Before
    public void setUp() throws Exception {
        MusicService.setAppContext(null);
        // Clearing the singleton field makes the next WeatherManager use start over, including a
        // fresh weather request.
        ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
        Welcome.release();
        for (WelcomeCategory category : WelcomeCategory.values()) {
            // Both flags are set on enum constants, which keep their values between tests, so a
            // card discarded earlier would otherwise stay skipped.
            category.skipped = false;
            category.hidden = false;
        }
        StubServer.start();
        Device.install();
        CalendarDevice.install();
        app.scm.main.music.MediaDevice.install();
        Context context = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled and every provider reports the same recent fix, whichever
        // one the app asks.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                LocationManager.PASSIVE_PROVIDER }) {
            Location here = new Location(provider);
            here.setLatitude(37.55);
            here.setLongitude(127.0);
            here.setTime(System.currentTimeMillis());
            shadowOf(locationManager).setLastKnownLocation(provider, here);
        }
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /** Starts the app and lets the weather request (a worker thread) come back. */
    private Welcome start() throws InterruptedException {
        app.scm.data.SettingsList.setSetupWizardDone(RuntimeEnvironment.getApplication(), true);
        Launch.start();
        main = ((ScmApplication) RuntimeEnvironment.getApplication()).getMainActivityHolder().getMain();
        Welcome welcome = (Welcome) main.currentActivity();
        TextView city = (TextView) welcome.findViewById(R.id.location);
        // Waits up to 100 rounds of 50 ms, about 5 s, for the city to read "Seoul"; if it never
        // does the screen is returned anyway and the test's own assertions fail.
        for (int i = 0; i < 100 && !"Seoul".contentEquals(city.getText()); i++) {
            Thread.sleep(50);
            Launch.idle(1);
        }
        return welcome;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Button button(Activity activity, String label) {
        // Checks the three dialog-style buttons in order and returns the first visible one with
        // that label, or null when none matches.
        for (int id : new int[] { R.id.button1, R.id.button2, R.id.button3 }) {
            Button button = (Button) activity.findViewById(id);
            if (button.getVisibility() == View.VISIBLE && label.contentEquals(button.getText())) {
                return button;
            }
        }
        return null;
    }

    @Test
    public void theStartShowsTheWeatherHeaderAndTheBriefingCard() throws Exception {
        Welcome welcome = start();
        assertEquals("Seoul", text(welcome, R.id.location));
        assertEquals("Sunny", text(welcome, R.id.weather));
        // Either unit may be shown; 50°F and 10°C are the same temperature.
        assertTrue(text(welcome, R.id.temperature), text(welcome, R.id.temperature).matches("(50°F|10°c)"));
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.suggestion).getVisibility());
        assertTrue(text(welcome, R.id.suggestion), text(welcome, R.id.suggestion).contains("Sunny"));
    }

    @Test
    public void aMissedCallCardCallsBackAndDiscardMovesOn() throws Exception {
        // A missed call a minute old gives the screen a missed-call card, reached with the next
        // button after the briefing card.
        Device.call("555-0100", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000);
        Welcome welcome = start();
        welcome.findViewById(R.id.next).performClick();
        Launch.idle(1);
        assertTrue(text(welcome, R.id.suggestion), text(welcome, R.id.suggestion).contains("555-0100"));
        assertNotNull(button(welcome, welcome.getString(R.string.call)));

        button(welcome, welcome.getString(R.string.discard)).performClick();
        Launch.idle(1);
        assertFalse(text(welcome, R.id.suggestion).contains("555-0100"));
        // Discarding marks the category skipped and sets the call's "new" column to 0, so the card
        // does not come back.
        assertTrue(WelcomeCategory.MISSED_CALL.skipped);
        Cursor calls = welcome.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] { "new" }, null, null, null);
        calls.moveToFirst();
        assertEquals("the discarded call counts as seen", 0, calls.getInt(0));
        calls.close();
    }

    @Test
    public void theCardShownAtStartIsSpokenOnceAfterTheDisclaimersAgree() throws Exception {
        Device.contact("Lee Min", "555-0101", false);
        Device.call("555-0101", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis() - 60000);
        Welcome welcome = start();
        // The disclaimer is a PopupWindow kept in the application's usbWarningPopup field, read by
        // reflection.
        android.widget.PopupWindow disclaimer = ReflectionHelpers.getField(RuntimeEnvironment.getApplication(), "usbWarningPopup");
        assertTrue(disclaimer.isShowing());
        disclaimer.getContentView().findViewById(R.id.agree).performClick();
        Launch.idle(1);
        // The briefing or the missed call, whichever shows: its text (after the briefing's greeting), once.
        java.util.List<String> spoken = shadowOf(org.robolectric.shadows.ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
        // Only one utterance is expected, which shows the shown card is not spoken a second time.
        assertEquals(1, spoken.size());
        assertTrue(spoken.get(0), spoken.get(0).endsWith(text(welcome, R.id.suggestion)));
    }

    @Test
    public void todaysEventsListAndOneOpensItsDetail() throws Exception {
        // The device's clock, as the app reads it (android.text.format.Time), set forward to the
        // next noon, so that now + 60 s and 23:59 fall on the same day whatever the time of day.
        android.text.format.Time end = new android.text.format.Time();
        end.setToNow();
        // Noon of today when the hour is before 12, otherwise noon of tomorrow: at 09:00 the clock
        // moves to 12:00 the same day, at 15:00 to 12:00 the next day.
        end.set(0, 0, 12, end.monthDay + (end.hour < 12 ? 0 : 1), end.month, end.year);
        android.os.SystemClock.setCurrentTimeMillis(end.toMillis(true));
        // Read again after the clock was moved, so now is that noon, and 23:59 of the same day is
        // almost twelve hours later.
        end.setToNow();
        long now = end.toMillis(false);
        end.hour = 23;
        end.minute = 59;
        long endOfDay = end.toMillis(false);
        // Standup has one attendee, Kim, which the detail screen later shows; Review starts a
        // minute later, so it sorts second.
        CalendarDevice.event("Standup", "Main St 1", now, endOfDay, "Kim", "kim@example.com");
        CalendarDevice.event("Review", null, now + 60000, endOfDay);
        Welcome welcome = start();
        welcome.findViewById(R.id.schedule).performClick();
        Launch.idle(1);
        WelcomeToday today = (WelcomeToday) main.currentActivity();
        ListView list = today.listView;
        // The list holds the two events plus one more row for the calendar, three in all.
        assertEquals("two events and the calendar row", 3, list.getAdapter().getCount());
        assertEquals("Standup", text(list.getAdapter().getView(0, null, list), R.id.item_title_text));
        assertEquals("Review", text(list.getAdapter().getView(1, null, list), R.id.item_title_text));

        // Tapping row 0 opens the detail for Standup, with its location and attendee names.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Launch.idle(1);
        WelcomeTodayDetail detail = (WelcomeTodayDetail) main.currentActivity();
        assertEquals("Standup", text(detail, R.id.title));
        assertEquals("Main St 1", text(detail, R.id.location));
        assertEquals("Kim", text(detail, R.id.attendees));
    }

    /**
     * The same lookup as the Activity overload, for a row view built from the list adapter.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
