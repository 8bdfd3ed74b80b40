/*
 * Drives LocationUtil.navigateToLocation under Robolectric, with DeviceGeocoder standing in for
 * the device geocoder and StubServer running around each test. Each test first stores a default
 * navigation app through saveDefaultNavigation. It then calls navigateToLocation from a real
 * activity and checks two results: the intents queued on the application's shadow, and the rows
 * left in the recentLocation table. Places given coordinates of -9999 take theirs from the address
 * answers registered with DeviceGeocoder.answer, and a place whose address has no answer starts
 * nothing.
 */
package app.scm.main.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.scm.data.DB.RecentLocationDbHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** LocationUtil.navigateToLocation: geocoding, the recent row and each navigation app's intent. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class)
public class NavigationHandOffTest {

    private Application app;
    /** navigateToLocation is called from screens, so its intents start from an activity. */
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so navigateToLocation
        // receives an activity that is already on screen.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        // Started before each test and stopped in tearDown, so no test sees a server left over
        // from another.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    /**
     * Every place gets the same id "3", so place rows differ only by the name, address and
     * coordinates passed here.
     */
    private static RecentLocation place(String name, String address, double lat, double lng) {
        RecentLocation r = new RecentLocation();
        r.id = "3";
        r.name = name;
        r.address = address;
        r.latitude = lat;
        r.longitude = lng;
        return r;
    }

    private void useNavigation(String pkg, String activity) {
        // The array is label, package and activity, so the intents that follow are built for that
        // navigation app.
        LocationUtil.saveDefaultNavigation(app, new String[] { "Navi", pkg, activity }, false);
    }

    @Test
    public void unknownCoordinatesAreGeocodedAndThePlaceBecomesTheNewestRecentRow() {
        useNavigation(LocationTest.MAPS, LocationTest.DESTINATION);
        // Only this address has an answer, so the -9999 place resolves to 37.5547, 126.9707 and
        // any other unknown address finds nothing.
        DeviceGeocoder.answer("405 Hangang-daero, Yongsan-gu, Seoul", 37.5547, 126.9707);
        // The first and third calls share an address, and the assertions show they leave a single
        // row: the later name, placed after the geocoded Seoul Station row.
        LocationUtil.navigateToLocation(screen, place("Old", "21 Namdaemunsijang 4-gil", 37.5592, 126.9773), null, false);
        LocationUtil.navigateToLocation(screen, place("Seoul Station", "405 Hangang-daero, Yongsan-gu, Seoul", -9999, -9999), null, false);
        LocationUtil.navigateToLocation(screen, place("Old again", "21 Namdaemunsijang 4-gil", 37.5592, 126.9773), null, false);

        // The Maps intent puts latitude first after q=, with the coordinates exactly as given:
        // 37.5592,126.9773.
        assertEquals("google.navigation:q=37.5592,126.9773", lastStarted().getDataString());
        SQLiteDatabase db = new RecentLocationDbHelper(app).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT name, latitude FROM recentLocation", null)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals("Seoul Station", c.getString(0));
            // The stored latitude is the geocoded one, not the -9999 that was passed in.
            assertEquals(37.5547, c.getDouble(1), 1e-9);
            c.moveToLast();
            assertEquals("Old again", c.getString(0));
        }
        // loadRecentLocation returns the row last in table order, here the one written by the
        // third call.
        assertEquals("Old again", LocationUtil.loadRecentLocation(app).name);
    }

    @Test
    public void anAddressNoGeocoderFindsStartsNothing() {
        useNavigation(LocationTest.MAPS, LocationTest.DESTINATION);
        LocationUtil.navigateToLocation(screen, place("Nowhere", "no such street", -9999, -9999), null, false);
        // With no geocoder answer, neither an intent nor a recent row is written.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(LocationUtil.loadRecentLocation(app));
    }

    @Test
    public void naviLiteGetsARouteAndAutoNaviItsNaviDataLongitudeFirst() {
        useNavigation("jp.co.aisin_aw.navi.navielite", "jp.co.aisin_aw.navi.navielite.Main");
        LocationUtil.navigateToLocation(screen, place("Seoul Station", "405 Hangang-daero", 37.5547, 126.9707), null, false);
        // The navielite route takes latitude then longitude, and the name is form-encoded, so the
        // space becomes "+".
        assertEquals("navielite://routeset?poi1=37.5547,126.9707&poi1title=Seoul+Station&poi1kind=dest&poi1rflg=0&poi1sflg=0",
                lastStarted().getDataString());

        useNavigation("com.autonavi.xmgd.navigator.keyboard", "com.autonavi.xmgd.navigator.keyboard.Main");
        LocationUtil.navigateToLocation(screen, place("Seoul Station", "405 Hangang-daero", 37.5547, 126.9707), null, false);
        Intent intent = lastStarted();
        assertEquals("com.autonavi.xmgd.action.NAVIGATOR", intent.getAction());
        // AutoNavi reverses the order, longitude first, and ends with a trailing comma: 126.9707
        // then 37.5547.
        assertEquals("NAVI:126.9707,37.5547,", intent.getDataString());
    }

    /**
     * Drains the shadow's queue of started activities and returns the newest one, failing if none
     * was started.
     */
    private Intent lastStarted() {
        Intent last = null;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            last = intent;
        }
        assertNotNull(last);
        return last;
    }
}
