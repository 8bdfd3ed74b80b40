/*
 * Robolectric tests for the settings list and the screens its rows open. openSettings prepares
 * each test: it seeds a user name, clears the weather singleton, starts the stub server, sets a
 * device position, and opens Settings from the bottom bar. tap reads a grid or list field by name,
 * clicks a position, idles, and returns ScmMain's current activity; dialogs are read with
 * ShadowDialog.getLatestDialog. Work that ends on other threads is awaited by loops of up to 500
 * rounds of a 10 ms sleep and an idle. The two @After methods undo process-wide state: system
 * properties, the account options and social sign-ins.
 */
package app.scm.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.api.sns.SnsManager;
import app.scm.common.api.sns.WeiboManager;
import app.scm.common.api.sns.prefs.SinaWeiboPrefs;
import app.scm.data.HomeAddressList;
import app.scm.data.SettingKey;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmMain;
import app.scm.main.home.Home;
import app.scm.main.location.DeviceGeocoder;
import app.scm.main.location.LocationUtil;
import app.scm.main.welcome.Welcome;
import app.scm.main.music.MediaDevice;
import app.scm.testing.Launch;

import java.util.Arrays;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;
import app.scm.weather.WeatherManager;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ScmMain main;
	private Settings settings;

	/** Starts the app past the wizard and opens Settings with the bottom bar's settings button. */
	@Before
	public void openSettings() throws Exception {
		MediaDevice.install();
		SettingsList.setSetupWizardDone(app, true);
		// The seeded name "Kim" is what the list row and the name dialog are expected to show.
		app.getSharedPreferences(SettingsList.PREF_NAME, 0).edit()
				.putString(SettingKey.USER_NAME.name(), "Kim").commit();
		// Welcome's weather comes from the stub server for the device's position.
		ReflectionHelpers.setStaticField(WeatherManager.class, "instance", null);
		// The stub server and the device position are both in place before Launch.start, so
		// screens started at launch already see them.
		StubServer.start();
		// Every provider gets this same position.
		fix(37.55, 127.0);
		Launch.start();
		main = ((ScmApplication) app).getMainActivityHolder().getMain();
		// The bottom bar's settingsButton field is read by reflection and clicked like a user tap.
		View settingsButton = ReflectionHelpers.getField(((ScmApplication) app).getMainActivityHolder().getBottomBar(), "settingsButton");
		settingsButton.performClick();
		Launch.idle(1);
		// One idle lets the switch finish before the current activity is cast to Settings.
		settings = (Settings) main.currentActivity();
	}

	/** The sales code a test sets lives for the process; the next test starts without it. */
	@After
	public void noSalesCode() {
		ShadowSystemProperties.reset();
		// Puts the social options back, since the Weibo test replaces the account entry in the
		// static SUB_OPTIONS map.
		SettingsList.SUB_OPTIONS.put(SettingKey.ACCOUNT, SettingsList.SOCIAL_OPTIONS);
	}

	/** Signs out of a social network a test logged in to, so the next test starts with no account. */
	@After
	public void signOut() throws Exception {
		Launch.signOutOfFacebook();
		// The Weibo singletons are cleared so the next test builds fresh clients.
		ReflectionHelpers.setStaticField(WeiboManager.class, "instance", null);
		ReflectionHelpers.setStaticField(com.weibo.sdk.android.Weibo.class, "instance", null);
	}

	private static int positionOf(SettingKey key) {
		// Rows of the main list follow MAIN_ITEMS, so a setting's row is its index there; this
		// gives -1 for a key that is absent.
		return Arrays.asList(SettingsList.MAIN_ITEMS).indexOf(key);
	}

	/** Taps a row of a settings screen the way its grid or list hands the tap on. */
	private Activity tap(Activity screen, String field, int position) {
		// The field name depends on the screen: Settings and SettingsSub use "gridView", while
		// SettingsLocation and SettingsDefaultNavi use "listView".
		AbsListView view = ReflectionHelpers.getField(screen, field);
		view.performItemClick(null, position, position);
		Launch.idle(1);
		return main.currentActivity();
	}

	private String secondText(int position) {
		// Builds a fresh row on each call, so it shows values saved after the list was first
		// drawn.
		View row = settings.adapter.getView(position, null, null);
		return ((TextView) row.findViewById(R.id.item_second_text)).getText().toString();
	}

	@Test
	public void listShowsTheNineSettingsWithTheirValues() {
		// itemCount counts the nine settings, while the adapter reports 12 entries, three more
		// than that.
		assertEquals(9, settings.itemCount);
		assertEquals(12, settings.adapter.getCount());
		assertEquals("Kim", secondText(positionOf(SettingKey.USER_NAME)));
		assertEquals(app.getString(R.string.celsius), secondText(positionOf(SettingKey.TEMPERATURE)));
		assertEquals(app.getString(R.string.settings_voice_speech_rate_normal), secondText(positionOf(SettingKey.SPEECH_RATE)));
	}

	@Test
	public void fastSpeechRateIsStoredAndSetsTheAppsSpeechRate() {
		// Speech rate opens a SettingsSub; position 2 of its grid is the fast rate.
		Activity sub = tap(settings, "gridView", positionOf(SettingKey.SPEECH_RATE));
		assertTrue(sub instanceof SettingsSub);

		tap(sub, "gridView", 2);

		// Choosing fast stores "FAST", speaks the example sentence and sets the app's speechRate
		// field to 1.25.
		assertEquals("FAST", SettingsList.getSpeechRate(app));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals(app.getString(R.string.settings_speechrate_example), shadowOf(tts).getLastSpokenText());
		assertEquals(1.25f, (float) ReflectionHelpers.getField(app, "speechRate"), 0f);
	}

	@Test
	public void fahrenheitIsStoredAsItsIndexAndShownInTheList() {
		Activity sub = tap(settings, "gridView", positionOf(SettingKey.TEMPERATURE));
		// Position 1 of the temperature grid is Fahrenheit. It is saved as "FAHRENHEIT" and the
		// main row then shows the fahrenheit string.
		tap(sub, "gridView", 1);

		assertEquals("FAHRENHEIT", SettingsList.getTemperature(app));
		assertEquals(app.getString(R.string.fahrenheit), secondText(positionOf(SettingKey.TEMPERATURE)));
	}

	@Test
	public void anEmptyUserNameIsNotSavedAndATypedOneIs() {
		tap(settings, "gridView", positionOf(SettingKey.USER_NAME));
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText name = dialog.findViewById(R.id.name);
		assertEquals("Kim", name.getText().toString());
		// Confirming through negativebtn with the field emptied leaves "Kim" stored. The second
		// round, with "Lee" typed, saves the new name.
		name.setText("");
		dialog.findViewById(R.id.negativebtn).performClick();
		assertEquals("Kim", SettingsList.getUserName(app));

		tap(settings, "gridView", positionOf(SettingKey.USER_NAME));
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.name)).setText("Lee");
		dialog.findViewById(R.id.negativebtn).performClick();
		assertEquals("Lee", SettingsList.getUserName(app));
	}

	@Test
	public void whileTheVehicleMovesOnlySoundResponds() {
		// A contentrules broadcast with status 1 is expected to put the app in its moving state.
		// Then Temperature keeps Settings current, while Sound still opens SettingsControl.
		app.sendBroadcast(new Intent("org.mls.contentrules").putExtra("status", 1));
		Launch.idle(1);

		assertTrue(tap(settings, "gridView", positionOf(SettingKey.TEMPERATURE)) instanceof Settings);
		assertTrue(tap(settings, "gridView", positionOf(SettingKey.SOUND)) instanceof SettingsControl);
	}

	@Test
	public void soundOpensOnTheMusicVolumeAndLeavesSilentMode() {
		((AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);

		// The ringer was silent before this tap; opening the Sound control is expected to have set
		// it back to normal.
		Activity control = tap(settings, "gridView", positionOf(SettingKey.SOUND));
		AudioManager audio = ReflectionHelpers.getField(control, "audioManager");
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

		// Volume 4 plus one step gives 5. The vol5 image then shows the focused drawable and vol6
		// the plain one.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
		control.findViewById(R.id.volume_up).performClick();
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.setting_volume_01_f, shadowOf(((ImageView) control.findViewById(R.id.vol5)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.setting_volume_01, shadowOf(((ImageView) control.findViewById(R.id.vol6)).getDrawable()).getCreatedFromResId());

		// The hardware volume-down key goes through ScmMain.onKeyDown, so 5 drops to 4 and vol5
		// turns back to the plain drawable.
		main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.setting_volume_01, shadowOf(((ImageView) control.findViewById(R.id.vol5)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void accountsAskToLogInAndThenShowTheAccountName() throws Exception {
		StubServer.start();
		// facebookSubtitle is static, so it is cleared here. That way the wait below ends on this
		// test's login and not on a value from an earlier test.
		SettingsSub.facebookSubtitle = null;
		// The social clients are process-wide; a fresh process starts them with no screen.
		ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
		SettingsSub accounts = (SettingsSub) tap(settings, "gridView", positionOf(SettingKey.ACCOUNT));
		// Two account rows, Facebook first.
		assertEquals(2, accounts.itemCount);
		View facebook = accounts.adapter.getView(0, null, null);
		assertEquals(app.getString(R.string.facebook),
				((TextView) facebook.findViewById(R.id.item_title_text)).getText().toString());

		tap(accounts, "gridView", 0);

		Dialog logIn = ShadowDialog.getLatestDialog();
		assertTrue(logIn.isShowing());
		assertEquals(app.getString(R.string.facebook), ((TextView) logIn.findViewById(R.id.title)).getText().toString());
		assertEquals(app.getString(R.string.you_need_to_log_in_to), ((TextView) logIn.findViewById(R.id.message)).getText().toString());

		// negativebtn confirms the login against the stub server. The loop waits up to about 5
		// seconds for the subtitle.
		logIn.findViewById(R.id.negativebtn).performClick();
		for (int i = 0; i < 500 && SettingsSub.facebookSubtitle == null; i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}
		// A freshly built row then carries the profile name, and its subtitle is visible.
		facebook = accounts.adapter.getView(0, null, null);
		assertEquals("dana.park", ((TextView) facebook.findViewById(R.id.item_second_text)).getText().toString());
		assertEquals(View.VISIBLE, facebook.findViewById(R.id.item_second_text).getVisibility());
	}

	/** Logs in with the Weibo row and its dialog's OK; waits for the row's profile name; returns the stored token. */
	private String weiboLogIn(SettingsSub accounts) throws InterruptedException {
		// Cleared before every login so a second call waits for its own answer and not the
		// subtitle left by the first.
		SettingsSub.weiboSubtitle = null;
		tap(accounts, "gridView", 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativebtn).performClick();
		for (int i = 0; i < 500 && SettingsSub.weiboSubtitle == null; i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}
		// One further idle after the subtitle arrives lets the row's state settle before the
		// checkbox drawable is checked.
		Launch.idle(1);
		View row = accounts.adapter.getView(0, null, null);
		assertEquals("Dana Park", ((TextView) row.findViewById(R.id.item_second_text)).getText().toString());
		assertEquals(R.drawable.setting_btn_checkbox_f, shadowOf(((ImageView) row.findViewById(R.id.item_button)).getDrawable()).getCreatedFromResId());
		// The stored token is returned so a caller can compare two logins.
		return SinaWeiboPrefs.getValue(app, "ACCESS_TOKEN");
	}

	@Test
	public void weiboLogOutEmptiesThePrefsAndUnchecksTheRowAndLoggingInAgainWorks() throws Exception {
		// The CHN sales code together with WEIBO_OPTIONS makes row 0 of the account screen the
		// Weibo row; the @After method restores both.
		ShadowSystemProperties.override("ro.csc.sales_code", "CHN");
		// The account options follow the sales code the process started with.
		SettingsList.SUB_OPTIONS.put(SettingKey.ACCOUNT, SettingsList.WEIBO_OPTIONS);
		StubServer.start();
		ReflectionHelpers.setStaticField(SnsManager.class, "appContext", null);
		SettingsSub accounts = (SettingsSub) tap(settings, "gridView", positionOf(SettingKey.ACCOUNT));
		String first = weiboLogIn(accounts);
		assertFalse(first.isEmpty());

		// Tapping the checkbox logs out. The loop waits until token and uid joined together are
		// empty, that is until both are empty.
		accounts.adapter.getView(0, null, null).findViewById(R.id.item_button).performClick();
		for (int i = 0; i < 500 && !(SinaWeiboPrefs.getValue(app, "ACCESS_TOKEN") + SinaWeiboPrefs.getValue(app, "UID")).isEmpty(); i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}
		Launch.idle(1);
		assertEquals("", SinaWeiboPrefs.getValue(app, "ACCESS_TOKEN"));
		assertEquals("", SinaWeiboPrefs.getValue(app, "UID"));
		View row = accounts.adapter.getView(0, null, null);
		assertEquals(R.drawable.setting_btn_checkbox, shadowOf(((ImageView) row.findViewById(R.id.item_button)).getDrawable()).getCreatedFromResId());
		assertFalse(row.findViewById(R.id.item_second_text).getVisibility() == View.VISIBLE);

		String second = weiboLogIn(accounts);
		// The second login must store a token that is non-empty and differs from the first.
		assertFalse(second.isEmpty() || second.equals(first));
	}

	/** A navigation app that takes a destination, as the home address needs. */
	private void installNavigationApp(String packageName, String activity) {
		ComponentName component = new ComponentName(packageName, activity);
		// Registers the activity and a MAIN/LAUNCHER filter with the shadow package manager, so
		// launcher queries find it.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, launcher);
	}

	/** Types a text in the "add manually" dialog and confirms it; returns the loading dialog. */
	private Dialog startSearch(SettingsLocation location, String text) {
		// The "add manually" row is the second-to-last row of the location list.
		tap(location, "listView", location.itemCount - 2);
		Dialog entry = ShadowDialog.getLatestDialog();
		((EditText) entry.findViewById(R.id.name)).setText(text);
		entry.findViewById(R.id.negativebtn).performClick();
		// After confirming, the newest dialog is the search's loading dialog.
		return ShadowDialog.getLatestDialog();
	}

	/** Waits for the search to answer, that is for its loading dialog to close. */
	private Dialog awaitSearch(Dialog loading) throws InterruptedException {
		// Waits up to about 5 seconds. It then returns whatever dialog is newest, which can be a
		// not-found message.
		for (int i = 0; i < 500 && loading.isShowing(); i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Types a text in the "add manually" dialog and waits for the search to answer. */
	private Dialog search(SettingsLocation location, String text) throws InterruptedException {
		return awaitSearch(startSearch(location, text));
	}

	/** The maps app, installed and chosen as the default navigation, as the home address needs. */
	private void useMapsForNavigation() {
		installNavigationApp("com.google.android.apps.maps", "com.google.android.maps.driveabout.app.DestinationActivity");
		// Saves Maps as the default navigation under the current standalone mode.
		LocationUtil.saveDefaultNavigation(app, new String[] {"Maps", "com.google.android.apps.maps", "com.google.android.maps.driveabout.app.DestinationActivity"}, ScmApplication.isStandaloneMode());
	}

	@Test
	public void homeAddressFoundByTextIsPickedAndResetClearsIt() throws Exception {
		// A China sales code searches through the AMap geocoder (its stand-in asks the stub server).
		ShadowSystemProperties.override("ro.csc.sales_code", "CHN");
		// The navigator package from InstalledAppChecker is installed with a launcher filter
		// before the location screen opens.
		StubServer.start();
		installNavigationApp(InstalledAppChecker.getNavigatorKeyboardPackage(), "com.autonavi.Main");
		SettingsLocation location = (SettingsLocation) tap(settings, "gridView", positionOf(SettingKey.HOME_ADDR));
		// Two rows exist while no home address is saved.
		assertEquals(2, location.itemCount);

		// A place the search cannot resolve ends in a message dialog saying it is unable to find
		// the location.
		Dialog notFound = search(location, "Nowhere Street");
		assertEquals(app.getString(R.string.unable_to_find_location),
				((TextView) notFound.findViewById(R.id.message)).getText().toString());
		notFound.dismiss();

		search(location, "Myeongdong");
		assertTrue(location.popupWindow.isShowing());
		ListView results = location.popupWindow.getContentView().findViewById(R.id.content_list);
		// The first result's text is kept to compare with what gets saved.
		String picked = ((LocationItem) results.getAdapter().getItem(0)).getText();
		results.performItemClick(null, 0, 0);
		Launch.idle(1);

		// The setting stores only an id. HomeAddressList maps it to an entry whose element 1 is
		// the address text; the saved entry becomes the screen's first address and adds a third
		// row.
		String id = SettingsList.getHomeAddr(app);
		assertEquals(picked, HomeAddressList.findHomeAddress(app, id)[1]);
		assertEquals(id, location.homeAddressList.getId(0));
		assertEquals(3, location.itemCount);

		// Row 2 is the reset; confirming it empties the stored id and returns the screen to two
		// rows.
		tap(location, "listView", 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.negativebtn).performClick();
		Launch.idle(1);
		assertEquals("", SettingsList.getHomeAddr(app));
		assertEquals(2, location.itemCount);
	}

	@Test
	@org.robolectric.annotation.Config(shadows = DeviceGeocoder.class)
	public void homeAddressAddedByTextShowsInHomesLocationRowAwayFromHome() throws Exception {
		// The DeviceGeocoder shadow answers each of these names with the given coordinates.
		DeviceGeocoder.answer("Myeongdong", 37.56, 126.98);
		DeviceGeocoder.answer("Gangnam", 37.50, 127.03);
		useMapsForNavigation();
		SettingsLocation location = (SettingsLocation) tap(settings, "gridView", positionOf(SettingKey.HOME_ADDR));
		search(location, "Myeongdong");
		ListView results = location.popupWindow.getContentView().findViewById(R.id.content_list);
		results.performItemClick(null, 0, 0);
		Launch.idle(1);
		// home is the text saved for the picked address, which Home is expected to show.
		String home = HomeAddressList.findHomeAddress(app, SettingsList.getHomeAddr(app))[1];

		((ScmApplication) app).getMainActivityHolder().getBottomBar().homeButton.performClick();
		Launch.idle(1);
		Home screen = (Home) main.currentActivity();
		// Home shows its address once a position elsewhere arrives (handed to Home as its manager would:
		// Robolectric does not deliver to the activity's own LocationManager).
		Location away = new Location(LocationManager.NETWORK_PROVIDER);
		// The Gangnam coordinates, away from the saved Myeongdong home.
		away.setLatitude(37.50);
		away.setLongitude(127.03);
		away.setTime(System.currentTimeMillis());
		away.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		screen.onLocationChanged(away);
		// Polls up to 100 times, 20 ms each, until Home's location row shows the home text.
		for (int i = 0; i < 100 && !home.equals(text(screen, R.id.context_text_location)); i++) {
			Thread.sleep(20);
			Launch.idle(1);
		}
		assertEquals(home, text(screen, R.id.context_text_location));
	}

	@Test
	@org.robolectric.annotation.Config(shadows = DeviceGeocoder.class)
	public void aSearchByTextLeavesTheScreenToItsProgressDialogUntilTheGeocoderAnswers() throws Exception {
		DeviceGeocoder.answer("Myeongdong", 37.56, 126.98);
		useMapsForNavigation();
		SettingsLocation location = (SettingsLocation) tap(settings, "gridView", positionOf(SettingKey.HOME_ADDR));
		Dialog loading = startSearch(location, "Myeongdong");
		// Right after confirming, the loading dialog is showing. Once the geocoder answers, the
		// results popup takes its place.
		assertTrue(loading.isShowing());
		awaitSearch(loading);
		assertTrue(location.popupWindow.isShowing());
	}

	@Test
	public void defaultNavigationAppIsPickedFromTheLauncherAppsAndResetClearsIt() throws Exception {
		installNavigationApp("org.example.roads", "org.example.roads.Main");
		SettingsDefaultNavi navi = (SettingsDefaultNavi) tap(settings, "gridView", positionOf(SettingKey.DEFAULT_NAVI));
		// The launcher apps are read on a worker thread.
		for (int i = 0; i < 500 && navi.resolveInfos == null; i++) {
			Thread.sleep(10);
			Launch.idle(0);
		}
		// Once the list is filled, the index of org.example.roads is found among the launcher
		// apps.
		int apps = navi.resolveInfos.size();
		int roads = -1;
		for (int i = 0; i < apps; i++) {
			if ("org.example.roads".equals(((ResolveInfo) navi.resolveInfos.get(i)).activityInfo.packageName)) {
				roads = i;
			}
		}
		assertTrue(roads >= 0);

		// Tapping the app's row saves it; element 2 of the saved default is its activity name.
		tap(navi, "listView", roads);
		boolean standalone = ScmApplication.isStandaloneMode();
		assertEquals("org.example.roads.Main", LocationUtil.loadDefaultNavigation(app, standalone)[2]);

		// The row at position apps, just past the last app, resets the choice and stores an empty
		// package under the key for the current mode.
		tap(navi, "listView", apps);
		assertEquals("", app.getSharedPreferences("DefaultNavigation", 0).getString(standalone ? "navigationPkgSA" : "navigationPkgML", null));
	}

	private static String text(Object screen, int id) {
		// Dialog and Activity share no type that declares findViewById, so each is cast on its
		// own.
		View view = screen instanceof Dialog ? ((Dialog) screen).findViewById(id) : ((Activity) screen).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	/** The device's position, as every provider last knew it. */
	private void fix(double latitude, double longitude) {
		LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
		// Every provider is enabled and given the same recent position.
		for (String provider : locationManager.getAllProviders()) {
			shadowOf(locationManager).setProviderEnabled(provider, true);
			Location here = new Location(provider);
			here.setLatitude(latitude);
			here.setLongitude(longitude);
			here.setTime(System.currentTimeMillis());
			here.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
			shadowOf(locationManager).simulateLocation(here);
		}
	}

	@Test
	public void fahrenheitChangesWelcomesHeader() throws Exception {
		// Picks Fahrenheit as in the test above, then goes to Welcome with the top bar's home
		// button.
		tap(tap(settings, "gridView", positionOf(SettingKey.TEMPERATURE)), "gridView", 1);

		((ScmApplication) app).getMainActivityHolder().getTopBar().findViewById(R.id.top_home_button).performClick();
		Launch.idle(1);
		Welcome welcome = (Welcome) main.currentActivity();
		// Waits until the stub weather has named the place "Seoul", then expects the temperature
		// shown in Fahrenheit.
		for (int i = 0; i < 100 && !"Seoul".equals(text(welcome, R.id.location)); i++) {
			Thread.sleep(50);
			Launch.idle(1);
		}
		assertEquals("50\u00b0F", text(welcome, R.id.temperature));
	}

	@Test
	public void aboutShowsTheNameAndVersion() {
		// About opens a dialog with the settings_about title, the app name, and the version "1.0".
		tap(settings, "gridView", positionOf(SettingKey.ABOUT));
		Dialog about = ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.settings_about), text(about, R.id.title));
		assertEquals(app.getString(R.string.app_name), text(about, R.id.message));
		assertEquals("1.0", text(about, R.id.message_second));
	}
}
