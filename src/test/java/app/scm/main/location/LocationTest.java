/*
 * Exercises the location features end to end under Robolectric. Home's location row opens the
 * Location menu, whose grid cells lead to the default navigation app, recent places, favourites,
 * the nearby map, contacts, calendar schedule and social screens; positions 0 to 6 are used in
 * that order. setUp registers a maps destination activity, installs fake phone, media and calendar
 * backends, starts a stub server and marks the wizard done, while DeviceGeocoder supplies
 * geocoding answers. Tests seed data, go to a screen with start and openMenuCell, and read what
 * was handed to the navigation app through navigationIntent. Background loads are awaited with
 * waitFor and sleepIdle, which run the main looper while real threads work.
 */
package app.scm.main.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmComponents;
import app.scm.common.StackActivity;
import app.scm.common.api.sns.FacebookManager;
import app.scm.common.api.sns.SnsManager;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.DB.RecentLocationDbHelper;
import app.scm.data.HomeAddressList;
import app.scm.data.SettingsList;
import app.scm.data.ShortcutList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.music.MediaDevice;
import app.scm.main.phone.Device;
import app.scm.main.welcome.CalendarDevice;
import app.scm.main.welcome.Welcome;
import app.scm.testing.Launch;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The places jobs from the start: Home's location row, the location menu and its screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class, qualifiers = "w800dp-h480dp-land-mdpi")
public class LocationTest {

    /**
     * Package and class of the default navigation activity;
     * menuShowsTheDefaultNavigationAppFirstAndLaunchesIt asserts that this class is the one
     * launched.
     */
    static final String MAPS = "com.google.android.apps.maps";
    static final String DESTINATION = "com.google.android.maps.driveabout.app.DestinationActivity";

    private Application app;
    /**
     * Set by start(). Every helper that reads main.currentActivity() needs start() to have run
     * first.
     */
    private ScmMain main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        installNavigationApp();
        Device.install();
        MediaDevice.install();
        CalendarDevice.install();
        // The stub server runs for the whole test and is stopped in tearDown.
        StubServer.start();
        SettingsList.setSetupWizardDone(app, true);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // the social clients live for the process: the next test starts signed out
        ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
        // Clearing only one of the two statics would leave the social client partly set up for the
        // next test.
        ReflectionHelpers.setStaticField(FacebookManager.class, "instance", null);
    }

    /** The default navigation app: the maps app's destination screen. */
    private void installNavigationApp() {
        installActivity(MAPS, DESTINATION, "Maps");
    }

    /**
     * Registers an exported launchable activity under the given package, class and label with the
     * shadow package manager.
     */
    private void installActivity(String pkg, String name, String label) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = pkg;
        info.name = name;
        info.nonLocalizedLabel = label;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(info);
    }

    /** Starts the app and goes from Welcome to Home. */
    private void start() {
        // Launch.start lands on Welcome, and the bottom bar's home button then moves to Home.
        main = (ScmMain) Launch.start();
        ((ScmApplication) app).getMainActivityHolder().getBottomBar().homeButton.performClick();
        Launch.idle(1);
    }

    private static void click(AdapterView<?> list, int position) {
        // Builds the row view from the adapter with no view to reuse, then clicks with the
        // position also passed as the row id. One idle round follows so the click's posted work
        // runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Launch.idle(1);
    }

    /** Home's location row opens the menu; the cell at this position opens its screen. */
    private Activity openMenuCell(int position) {
        // Needs Home on top, because menu_location is looked up on the current activity; the
        // assert below fails if the menu did not open.
        main.currentActivity().findViewById(R.id.menu_location).performClick();
        Launch.idle(1);
        Activity menu = main.currentActivity();
        assertTrue(menu instanceof Location);
        click((AdapterView<?>) menu.findViewById(R.id.content_grid), position);
        Launch.idle(1);
        return main.currentActivity();
    }

    /** The intent handed to the navigation app. */
    private Intent navigationIntent() {
        Intent intent;
        // Takes intents off the queue until one matches, discarding every earlier intent. It
        // returns null when none matches, so callers either assert non-null or let the dereference
        // fail.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null
                    && "google.navigation".equals(intent.getData().getScheme())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Writes one recentLocation row with the coordinates stored as text. The recent list shows
     * higher ids first: with ids "1" and "2", row "2" is item 0.
     */
    private void storeRecent(String id, String name, String address, double lat, double lng) {
        RecentLocationDbHelper helper = new RecentLocationDbHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO recentLocation VALUES (?, ?, ?, ?, ?, null);",
                new Object[] { id, name, address, String.valueOf(lat), String.valueOf(lng) });
        helper.close();
    }

    @Test
    public void menuShowsTheDefaultNavigationAppFirstAndLaunchesIt() {
        start();
        main.currentActivity().findViewById(R.id.menu_location).performClick();
        Launch.idle(1);
        Location menu = (Location) main.currentActivity();
        // The default navigation app's label comes first among the 12 menu items.
        assertEquals("Maps", ((FavoriteLocationStore) menu.getItems().get(0)).getItemId());
        assertEquals(12, menu.getItems().size());
        // Drops the activities started while launching, so the next started activity is the one
        // from the cell click.
        shadowOf(app).clearNextStartedActivities();

        click((AdapterView<?>) menu.findViewById(R.id.content_grid), 0);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(DESTINATION, intent.getComponent().getClassName());
    }

    @Test
    public void favouritesPutTheHomeAddressFirstAndNavigateToAPlace() {
        // Stores a home address and selects it by id "1"; its row is listed ahead of the saved
        // favourite.
        HomeAddressList.addHomeAddress(app, "1 Sejong-daero, Jung-gu, Seoul");
        SettingsList.setHomeAddr(app, "1");
        FavoriteLocationStore place = new FavoriteLocationStore();
        place.setItemId("Seoul Station");
        place.setTitle("7");
        place.setAddress("405 Hangang-daero, Yongsan-gu, Seoul");
        place.setLatitude(37.5547);
        place.setLongitude(126.9707);
        place.saveLocation(app, place);
        start();
        LocationFavorite favourites = (LocationFavorite) openMenuCell(2);
        assertEquals(2, favourites.itemCount);
        assertEquals(app.getString(R.string.home_address_button),
                ((FavoriteLocationStore) favourites.getItems().get(0)).getItemId());
        assertEquals("Seoul Station", ((FavoriteLocationStore) favourites.getItems().get(1)).getItemId());

        // Row 1 is the saved place. It navigates by the stored coordinates, so 37.5547 and
        // 126.9707 become q=37.5547,126.9707.
        click(favourites.listView, 1);
        Intent intent = navigationIntent();
        assertNotNull(intent);
        assertEquals("google.navigation:q=37.5547,126.9707", intent.getDataString());
    }

    @Test
    public void homeAddressRowNavigatesToTheGeocodedHomeAddress() {
        HomeAddressList.addHomeAddress(app, "1 Sejong-daero, Jung-gu, Seoul");
        SettingsList.setHomeAddr(app, "1");
        // The home address is stored as text only, so its row navigates to the geocoder's answer,
        // 37.5663,126.9779, as the last assert checks.
        DeviceGeocoder.answer("1 Sejong-daero, Jung-gu, Seoul", 37.5663, 126.9779);
        // Two favourites plus the home address row make itemCount 3.
        for (String name : new String[] { "Seoul Station", "Namdaemun Market" }) {
            FavoriteLocationStore place = new FavoriteLocationStore();
            place.setItemId(name);
            place.setAddress(name + ", Seoul");
            place.setLatitude(37.55);
            place.setLongitude(126.97);
            place.saveLocation(app, place);
        }
        start();
        LocationFavorite favourites = (LocationFavorite) openMenuCell(2);
        assertEquals(3, favourites.itemCount);
        click(favourites.listView, 0);
        assertEquals("google.navigation:q=37.5663,126.9779", navigationIntent().getDataString());
    }

    @Test
    public void recentListsStoredPlacesNewestFirstAndNavigatesToOne() {
        storeRecent("1", "Seoul Station", "405 Hangang-daero, Yongsan-gu, Seoul", 37.5547, 126.9707);
        storeRecent("2", "Namdaemun Market", "21 Namdaemunsijang 4-gil, Jung-gu, Seoul", 37.5592, 126.9773);
        start();
        LocationRecent recent = (LocationRecent) openMenuCell(1);
        assertEquals(2, recent.itemCount);
        assertEquals("Namdaemun Market", ((FavoriteLocationStore) recent.getItems().get(0)).getItemId());
        assertEquals("Seoul Station", ((FavoriteLocationStore) recent.getItems().get(1)).getItemId());

        click(recent.listView, 1);
        Intent intent = navigationIntent();
        assertNotNull(intent);
        assertEquals("google.navigation:q=37.5547,126.9707", intent.getDataString());
    }

    @Test
    public void favouriteSavedFromTheDetailMapShowsInFavourites() {
        long now = System.currentTimeMillis();
        // A calendar event running from now to one minute later, whose location text the geocoder
        // can resolve.
        CalendarDevice.event("Coffee with Jin", "12 Sejong-daero, Jung-gu, Seoul", now, now + 60_000);
        DeviceGeocoder.answer("12 Sejong-daero, Jung-gu, Seoul", 37.5658, 126.9751);
        start();
        LocationSchedule schedule = (LocationSchedule) openMenuCell(5);
        // The schedule loads in the background, so the test waits until items exist and the
        // adapter is set before clicking.
        waitFor(() -> schedule.getItems().size() > 0 && schedule.listView.getAdapter() != null);
        click(schedule.listView, 0);

        LocationDetailMap detail = (LocationDetailMap) main.currentActivity();
        assertEquals("Coffee with Jin", detail.titleText.getText().toString());
        // Saves the event as a favourite with its title, location text and geocoded coordinates,
        // all of which are checked below.
        detail.findViewById(R.id.detail_map_favorite).performClick();
        Launch.idle(1);

        // Two handleKey(0) presses go back from the detail map through the schedule to the menu,
        // which openMenuCellFromMenu requires.
        main.handleKey(0);
        Launch.idle(1);
        main.handleKey(0);
        Launch.idle(1);
        LocationFavorite favourites = (LocationFavorite) openMenuCellFromMenu(2);
        assertEquals(1, favourites.itemCount);
        FavoriteLocationStore saved = (FavoriteLocationStore) favourites.getItems().get(0);
        assertEquals("Coffee with Jin", saved.getItemId());
        assertEquals("12 Sejong-daero, Jung-gu, Seoul", saved.getAddress());
        assertEquals(37.5658, saved.getLatitude(), 1e-9);
    }

    @Test
    public void contactsWithAPostalAddressOpenTheirDetailMap() {
        String id = Device.contact("Min Park", "010-5550-1234", false);
        // The postal parts are joined with single spaces. The geocoder is given exactly that
        // joined text, so any other joining finds nothing.
        Device.postal(id, "5 Jong-ro", "Jongno-gu", "Seoul", 1);
        DeviceGeocoder.answer("5 Jong-ro Jongno-gu Seoul", 37.5711, 126.9768);
        start();
        LocationContacts contacts = (LocationContacts) openMenuCell(4);
        waitFor(() -> contacts.getItems().size() > 0 && contacts.listView.getAdapter() != null);
        FavoriteLocationStore item = (FavoriteLocationStore) contacts.getItems().get(0);
        assertEquals("Min Park", item.getItemId());
        assertEquals("5 Jong-ro Jongno-gu Seoul", item.getAddress());
        click(contacts.listView, 0);

        LocationDetailMap detail = (LocationDetailMap) main.currentActivity();
        assertEquals("Min Park", detail.titleText.getText().toString());
        assertEquals("5 Jong-ro Jongno-gu Seoul", detail.secondText.getText().toString());
        // GeoPoint holds microdegrees: 37.5711 × 1,000,000 = 37571100 and 126.9768 × 1,000,000 =
        // 126976800.
        assertEquals(new GeoPoint(37571100, 126976800), detail.mapView.getMapCenter());
    }

    /** After going back to the menu, opens the cell at this position. */
    private Activity openMenuCellFromMenu(int position) {
        // Assumes the menu is already on top; the only idle after the click is the one inside
        // click().
        Activity menu = main.currentActivity();
        assertTrue(menu instanceof Location);
        click((AdapterView<?>) menu.findViewById(R.id.content_grid), position);
        return main.currentActivity();
    }

    @Test
    public void shortcutModeSavesAFavouriteAsALocationShortcutAndGoesBackTwoScreens() {
        FavoriteLocationStore place = new FavoriteLocationStore();
        place.setItemId("Seoul Station");
        place.setTitle("7");
        place.setAddress("405 Hangang-daero, Yongsan-gu, Seoul");
        place.saveLocation(app, place);
        start();
        // Opens the shortcuts page, whose parent StackActivity then gets the add screen pushed
        // onto it directly.
        main.currentActivity().findViewById(R.id.home_shortcut).performClick();
        Launch.idle(1);
        Activity shortcuts = main.currentActivity();
        // as the add button of the shortcuts page does
        ((StackActivity) shortcuts.getParent()).pushActivityUnique("app.scm", "app.scm.main.shortcuts.ShortCutsAdd", null);
        Launch.idle(1);
        // Cell 2 on the add screen opens favourites, here in shortcut mode, as the next assert
        // checks.
        click((AdapterView<?>) main.currentActivity().findViewById(R.id.content_grid), 2);
        LocationFavorite favourites = (LocationFavorite) main.currentActivity();
        assertTrue(LocationFavorite.isShortcutMode());

        // Picking a favourite in shortcut mode stores a LOCATION shortcut and pops both the
        // favourites and the add screens, leaving the same shortcuts instance on top.
        click(favourites.listView, 0);
        assertTrue(main.currentActivity() == shortcuts);
        try (android.database.Cursor c = app.getContentResolver().query(ShortcutList.CONTENT_URI,
                new String[] { "name", "description", "content_id" }, "type = ?", new String[] { "LOCATION" }, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Seoul Station", c.getString(0));
            assertEquals("405 Hangang-daero, Yongsan-gu, Seoul", c.getString(1));
            // The shortcut's content_id holds the place's image URL.
            assertEquals(place.getImageUrl(), c.getString(2));
        }
    }

    @Test
    public void nearbyPinsTheSearchResultsWithinRangeAndNavigatesFromABubble() {
        start();
        LocationNearbyMap map = (LocationNearbyMap) openMenuCell(3);
        // The fix comes before the search, so results can be measured from this position.
        fix(map, 37.5665, 126.9780);

        search(map, "cafe");
        // The search loads in the background, and the test waits until exactly three pins exist.
        waitFor(() -> pins(map).size() == 3);
        List<GeoPoint> pins = pins(map);
        assertTrue(pins.contains(new GeoPoint(37565800, 126975100)));
        assertTrue(pins.contains(new GeoPoint(37566000, 126974000)));
        assertTrue(pins.contains(new GeoPoint(37571100, 126976800)));

        ImageView pin = pinAt(map, new GeoPoint(37565800, 126975100));
        pin.performClick();
        // Tapping the pin opens a bubble inside mapView; findButton returns its first Button,
        // found depth-first.
        Button go = findButton(map.mapView);
        go.performClick();
        Intent intent = navigationIntent();
        assertNotNull(intent);
        assertEquals("google.navigation:q=37.5658,126.9751", intent.getDataString());

        search(map, "zoo");
        // With no results there is nothing to wait for, so a fixed 1.5 s of idling has to clear
        // the earlier pins.
        sleepIdle(1500);
        assertEquals(0, pins(map).size());
    }

    @Test
    public void nearbySearchIsLockedWhileTheVehicleMovesAndTheZoomBarFollowsTheButtons() {
        start();
        LocationNearbyMap map = (LocationNearbyMap) openMenuCell(3);
        // While motion is on, both the search field and the search button are disabled; status 0
        // enables them again.
        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
        Launch.idle(1);
        assertFalse(map.searchButton.isEnabled());
        assertFalse(map.searchEdit.isEnabled());
        app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 0));
        Launch.idle(1);
        assertTrue(map.searchButton.isEnabled());

        int zoom = map.mapView.getZoomLevel();
        map.findViewById(R.id.location_zoomin_btn).performClick();
        assertEquals(zoom + 1, map.mapView.getZoomLevel());
        // The bar's progress equals the zoom level minus 3. Going the other way, setting progress
        // to 5 gives zoom 8.
        assertEquals(zoom + 1 - 3, map.zoomBar.getProgress());
        map.zoomBar.setProgress(5);
        assertEquals(8, map.mapView.getZoomLevel());
    }

    @Test
    public void nearbyFirstFixPinsTheSavedPlacesWithinOneKilometre() {
        FavoriteLocationStore near = new FavoriteLocationStore();
        near.setItemId("Cafe Namsan Lane");
        near.setTitle("0");
        near.setAddress("12 Sejong-daero, Jung-gu, Seoul");
        near.setLatitude(37.5658);
        near.setLongitude(126.9751);
        near.saveLocation(app, near);
        storeRecent("1", "Seoul Station", "405 Hangang-daero, Yongsan-gu, Seoul", 37.5547, 126.9707);
        storeRecent("2", "Namdaemun Market", "21 Namdaemunsijang 4-gil, Jung-gu, Seoul", 37.5592, 126.9773);
        start();
        LocationNearbyMap map = (LocationNearbyMap) openMenuCell(3);
        fix(map, 37.5665, 126.9780);
        // Only saved places within 1 km of the fix are pinned. The favourite is about 0.27 km away
        // and recent row 2 about 0.81 km, so both are pinned; recent row 1 is about 1.3 km away
        // (0.0118° of latitude) and is not.
        waitFor(() -> pins(map).size() == 2);
        assertTrue(pins(map).contains(new GeoPoint(37565800, 126975100)));
        assertTrue(pins(map).contains(new GeoPoint(37559200, 126977300)));
    }

    @Test
    public void afterTwoVisitsToNearbyTheBarsButtonsDoTheirOwnJobOnRecent() {
        start();
        ScmComponents bars = ((ScmApplication) app).getMainActivityHolder();
        openMenuCell(3);
        // The first visit to Nearby is left through the bottom bar's back button, which returns to
        // the menu.
        bars.getBottomBar().backButton.performClick();
        Launch.idle(1);
        LocationNearbyMap map = (LocationNearbyMap) openMenuCellFromMenu(3);
        map.findViewById(R.id.nearby_search).performClick();
        // Home from the top bar while Nearby's search panel is open still leaves Home on top,
        // since openMenuCell below needs menu_location there.
        bars.getTopBar().homeButton.performClick();
        Launch.idle(1);

        assertTrue(openMenuCell(1) instanceof LocationRecent);
        // On Recent, bottom back returns to the menu and top home goes to Welcome, as the asserts
        // check.
        bars.getBottomBar().backButton.performClick();
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Location);
        openMenuCellFromMenu(1);
        bars.getTopBar().homeButton.performClick();
        Launch.idle(1);
        assertTrue(main.currentActivity() instanceof Welcome);
    }

    @Test
    public void socialCellListsPlacesFromTextsAndFacebookCheckInsOnceLoggedIn() {
        // Two texts with place text in their bodies; the geocoder answers only the second one.
        Device.sms("010-5550-1234", 1, System.currentTimeMillis(), "서울시 중구 명동 1-2 앞에서 봐요");
        Device.sms("010-5550-9876", 1, System.currentTimeMillis(), "부산시 해운대구 우동 1411 도착");
        DeviceGeocoder.answer("부산시 해운대구 우동 1411", 35.1631, 129.1636);
        start();
        // Counts down when login calls back, and waitFor polls the latch.
        var in = new java.util.concurrent.CountDownLatch(1);
        FacebookManager.setAppContext(main).login((status, data) -> in.countDown());
        waitFor(() -> in.getCount() == 0);
        LocationSocial social = (LocationSocial) openMenuCell(6);
        assertEquals(app.getString(R.string.messages_button), social.getTitleText());
        AdapterView<?> cells = (AdapterView<?>) social.findViewById(R.id.content_grid);
        click(cells, 0);
        LocationMessage texts = (LocationMessage) main.currentActivity();
        waitFor(() -> texts.itemCount == 2 && texts.getItems().size() >= 2);
        // The first item's address is the place part of the first body, without its trailing
        // words.
        assertEquals("서울시 중구 명동 1-2", ((FavoriteLocationStore) texts.getItems().get(0)).getAddress());
        click(texts.listView, 1);
        // The detail's set-destination button navigates to the geocoder's answer for the second
        // text.
        main.currentActivity().findViewById(R.id.setdestbtn).performClick();
        assertEquals("google.navigation:q=35.1631,129.1636", navigationIntent().getDataString());

        // Two presses go back to the social screen, so the cells view found earlier belongs to the
        // same screen.
        main.handleKey(0);
        main.handleKey(0);
        Launch.idle(1);
        click(cells, 1);
        LocationFacebook facebook = (LocationFacebook) main.currentActivity();
        waitFor(() -> facebook.getItems().size() > 0);
        FavoriteLocationStore checkIn = (FavoriteLocationStore) facebook.getItems().get(0);
        assertEquals("Sam Ortiz", checkIn.getItemId());
        assertEquals("Main Street Cafe", checkIn.getAddress());
    }

    @Test
    public void facebookCheckInsTheServerRefusesEndTheLoadingAndShowNoPlaces() {
        // A stored token lets the screen query without logging in; the stub server refuses this
        // one.
        app.getSharedPreferences("facebook_prefs", 0).edit().putString("ACCESS_TOKEN", "fb-revoked").commit();
        start();
        LocationSocial social = (LocationSocial) openMenuCell(6);
        click((AdapterView<?>) social.findViewById(R.id.content_grid), 1);
        LocationFacebook facebook = (LocationFacebook) main.currentActivity();
        TextView noPlaces = facebook.findViewById(R.id.no_item_text);
        // Loading ends with the no-locations text, and the dialog with id 1001 was never created.
        waitFor(() -> app.getString(R.string.no_locations).equals(noPlaces.getText().toString()));
        assertNull(shadowOf(facebook).getDialogById(1001));
    }

    @Test
    public void docomoWithoutNaviLiteShowsTheWarningScreen() {
        // The sales code property selects the regional variant.
        ShadowSystemProperties.override("ro.csc.sales_code", "DCM");
        start();
        ScmApplication.connectionMode = 0; // connected to the car, not standalone
        // The finally block restores standalone mode even when the assert fails, so later tests
        // still start standalone.
        try {
            main.currentActivity().findViewById(R.id.menu_location).performClick();
            Launch.idle(1);
            assertTrue(main.currentActivity() instanceof LocationNavieliteWarning);
        } finally {
            ScmApplication.connectionMode = 1;
        }
    }

    @Test
    public void chinaNearbySearchPinsTheResultsWithinRange() {
        ShadowSystemProperties.override("ro.csc.sales_code", "CHN");
        // Label, package and class, in that order; the activity is installed and then saved as the
        // default navigation app.
        String[] autoNavi = { "AutoNavi", "com.autonavi.xmgd.navigator.keyboard", "com.autonavi.xmgd.navigator.keyboard.Main" };
        installActivity(autoNavi[1], autoNavi[2], autoNavi[0]);
        LocationUtil.saveDefaultNavigation(app, autoNavi, ScmApplication.isStandaloneMode());
        start();
        LocationNearbyMapChina map = (LocationNearbyMapChina) openMenuCell(3);
        fix(map, 39.9087, 116.3975);
        View button = map.findViewById(R.id.nearby_search);
        button.performClick();
        map.searchEdit.setText("cafe");
        button.performClick();
        // This variant's map shows a single child whose layout params carry the pin's point.
        waitFor(() -> map.mapView.getChildCount() == 1);
        com.amap.mapapi.core.GeoPoint pin =
                ((com.amap.mapapi.map.j) map.mapView.getChildAt(0).getLayoutParams()).point;
        assertEquals(39914300, pin.b());
        assertEquals(116410800, pin.a());
    }

    /** The device reports a GPS fix. */
    private void fix(Activity screen, double lat, double lng) {
        // A GPS fix stamped now, delivered to listeners through the shadow LocationManager; half a
        // second of idling lets the screen handle it.
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);
        sleepIdle(500);
    }

    /** Types the keyword and presses the search button, which opens the panel, then searches. */
    private void search(LocationNearbyMap map, String keyword) {
        View button = map.findViewById(R.id.nearby_search);
        // The first click opens the search panel when it is hidden, and the second runs the
        // search. When the panel is already open, one click does both.
        if (map.searchLayout.getVisibility() != View.VISIBLE) {
            button.performClick();
        }
        map.searchEdit.setText(keyword);
        button.performClick();
        Launch.idle(1);
    }

    private static List<GeoPoint> pins(LocationNearbyMap map) {
        List<GeoPoint> pins = new ArrayList<>();
        for (int i = 0; i < map.mapView.getChildCount(); i++) {
            View child = map.mapView.getChildAt(i);
            // Only ImageView children count as pins, so other views in the map, such as the
            // bubble, are skipped.
            if (child instanceof ImageView) {
                pins.add(((MapView.LayoutParams) child.getLayoutParams()).point);
            }
        }
        return pins;
    }

    private static ImageView pinAt(LocationNearbyMap map, GeoPoint point) {
        for (int i = 0; i < map.mapView.getChildCount(); i++) {
            View child = map.mapView.getChildAt(i);
            if (child instanceof ImageView && point.equals(((MapView.LayoutParams) child.getLayoutParams()).point)) {
                return (ImageView) child;
            }
        }
        // Fails the test when no pin's point equals the one asked for.
        throw new AssertionError("no pin at " + point);
    }

    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = findButton(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        // Returns null when the tree holds no Button.
        return null;
    }

    /** Lets background threads work while the main looper runs what they post. */
    private static void sleepIdle(long millis) {
        // Each round runs the main looper and then sleeps 20 ms, so 500 ms gives about 25 rounds.
        // The final idle after the deadline runs whatever was posted during the last sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Polls for up to 10 s in 50 ms slices. The condition is checked once more after the
        // deadline, so one that turned true in the last slice still passes.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            sleepIdle(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
