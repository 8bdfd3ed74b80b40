/*
 * Robolectric tests that drive the phone section from Home. Each test seeds contacts, calls or
 * messages through Device, opens the phone menu with openPhone, and taps a tab with openTab. It
 * then checks rows, counts, or the number carried by an ACTION_CALL intent. settle alternates
 * short sleeps with idling the main looper, so work that finishes on another thread can post its
 * results before the asserts run. dialled drains the started-activity queue, so each call sees
 * only the intents started since the previous one.
 */
package app.scm.main.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.StackActivity;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.music.MediaDevice;
import app.scm.testing.Launch;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** The phone jobs, each reached from Home on contacts, calls and messages the test inserts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PhoneTest {

	/**
	 * Fixed base time in milliseconds. Tests order records by adding offsets to it, so T + 300 is
	 * newer than T + 200 and sorts above it in a newest-first list.
	 */
	private static final long T = 1700000000000L;
	private ScmApplication app;

	@Before
	public void setUp() {
		// Both devices are installed before the application is fetched and before any test
		// launches a screen.
		Device.install();
		MediaDevice.install();
		app = (ScmApplication) RuntimeEnvironment.getApplication();
	}

	/** Lets the background queries finish and their answers run on the main looper. */
	static void settle() {
		// Sixty rounds of a 5 ms sleep give background work about 300 ms in all. Every round idles
		// the main looper, so callbacks posted during the sleep run before the next round.
		for (int i = 0; i < 60; i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt becomes an AssertionError, so the test fails instead of asserting
				// on state that has not settled.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Phone openPhone() {
		// The wizard is marked done first so Launch.start reaches ScmMain rather than the wizard;
		// the cast on the next line relies on that.
		SettingsList.setSetupWizardDone(app, true);
		ScmMain main = (ScmMain) Launch.start();
		// The menu opens from Home's phone button. settle lets it load before the current activity
		// is read as a Phone.
		app.getMainActivityHolder().getHome().findViewById(R.id.menu_phone).performClick();
		settle();
		return (Phone) main.currentActivity();
	}

	/** Taps a tab of the phone menu and returns the screen it opened. */
	private Activity openTab(Phone phone, int position) {
		AdapterView<?> grid = phone.findViewById(R.id.content_grid);
		// The position is passed as the id too, as a real tap on a grid cell of a plain adapter
		// would pass.
		grid.performItemClick(null, position, position);
		settle();
		// A tab's screen is hosted by the StackActivity that is the menu's parent, so it is read
		// from there and not from ScmMain.
		return ((StackActivity) phone.getParent()).getCurrentActivity();
	}

	private static String dialled() {
		Intent intent;
		String number = null;
		// Loops until the queue is empty and keeps only the last ACTION_CALL; all other intents
		// are discarded. Returns null when no call was started. The number is the scheme-specific
		// part, so "tel:5550199" gives "5550199".
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (Intent.ACTION_CALL.equals(intent.getAction()))
				number = intent.getData().getSchemeSpecificPart();
		}
		return number;
	}

	private static View row(AdapterView<?> list, int position) {
		// Builds a fresh row with no recycled view, so it reflects the adapter's current data even
		// for rows that are not laid out.
		return list.getAdapter().getView(position, null, list);
	}

	/** The screens the menu's tabs open, in order (padding cells left out). */
	private static List<String> tabs(Phone phone) {
		List<String> screens = new ArrayList<>();
		for (Object item : phone.getItems()) {
			// Each screen is reduced to its simple class name, the text after the last dot.
			String screen = ((FavoriteLocationStore) item).getExtraValue();
			if (screen != null)
				screens.add(screen.substring(screen.lastIndexOf('.') + 1));
		}
		return screens;
	}

	@Test
	public void menuListsFiveTabsAndOpensEach() {
		Phone phone = openPhone();
		// openTab positions follow this order, so position 1 is Message and position 4 is
		// PhoneDial.
		assertEquals(List.of("PhoneCallLog", "Message", "PhoneFavorite", "PhoneSearch", "PhoneDial"), tabs(phone));
		assertTrue(openTab(phone, 0) instanceof PhoneCallLog);
		assertTrue(openTab(phone, 2) instanceof PhoneFavorite);
		assertTrue(openTab(phone, 3) instanceof PhoneSearch);
		assertTrue(openTab(phone, 4) instanceof PhoneDial);
	}

	@Test
	public void menuCountsAMessageThatArrivesWhileItIsOpen() {
		Phone phone = openPhone();
		ContentValues sms = new ContentValues();
		sms.put("address", "5550199");
		sms.put("date", T);
		sms.put("body", "on my way");
		// The message is inserted after the menu is already open, so the badge must update from a
		// change while the menu is visible, not from the first load.
		app.getContentResolver().insert(Uri.parse("content://sms/inbox"), sms);
		Launch.idle(1);

		AdapterView<?> grid = phone.findViewById(R.id.content_grid);
		// Child 1 is the Message cell in the default tab order.
		TextView badge = grid.getChildAt(1).findViewById(R.id.unread_count);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
	}

	@Test
	public void menuLeavesOutMessagesInTheUsa() {
		// With country code USA the Message tab is gone and every later tab moves down one, so
		// position 1 now opens PhoneFavorite.
		ShadowSystemProperties.override("ro.csc.country_code", "USA");
		Phone phone = openPhone();
		assertEquals(List.of("PhoneCallLog", "PhoneFavorite", "PhoneSearch", "PhoneDial"), tabs(phone));
		assertTrue(openTab(phone, 1) instanceof PhoneFavorite);
	}

	@Test
	public void callLogMergesCallsAndMessagesNewestFirstAndCalls() {
		// Expected rows: Ann's two calls at T + 300 and T + 200 merged as "Ann (2)", then the
		// message from 5550199 at T + 100 (flagged as SMS), then Ann's message at T as a row of
		// its own.
		String ann = Device.contact("Ann", "5550100", false);
		Device.call("5550100", 1, T + 300);
		Device.call("5550100", 1, T + 200);
		Device.sms("5550199", 1, T + 100, "hi");
		Device.sms("5550100", 2, T, "hello");
		PhoneCallLog log = (PhoneCallLog) openTab(openPhone(), 0);

		assertEquals(3, log.itemCount);
		AdapterView<?> list = log.listView;
		assertEquals("Ann (2)", ((TextView) row(list, 0).findViewById(R.id.item_title_text)).getText().toString());
		assertEquals("5550199", ((TextView) row(list, 1).findViewById(R.id.item_title_text)).getText().toString());
		assertEquals("Ann", ((TextView) row(list, 2).findViewById(R.id.item_title_text)).getText().toString());
		assertTrue(log.callLogData.entries.get(1).smsFlag);

		// Tapping a message row still dials that row's number.
		list.performItemClick(null, 1, 1);
		assertEquals("5550199", dialled());

		// The star on row 0 stars Ann. This is checked through the loader with the id that
		// Device.contact returned.
		row(list, 0).findViewById(R.id.item_favorite_icon).performClick();
		assertTrue(log.callLogLoader.isStarred(log, ann));
	}

	@Test
	public void callLogMasksUnknownNumbersWhileTheVehicleMoves() {
		Device.contact("Ann", "5550100", false);
		Device.call("5550100", 1, T + 100);
		Device.call("5550199", 3, T);
		PhoneCallLog log = (PhoneCallLog) openTab(openPhone(), 0);
		// The motion flag is set after the log has loaded. Rows built afterwards read it: the
		// saved contact keeps her name, while the number with no contact is masked with asterisks.
		ReflectionHelpers.setField(app, "vehicleInMotion", true);

		assertEquals("Ann", ((TextView) row(log.listView, 0).findViewById(R.id.item_title_text)).getText().toString());
		assertEquals("*******", ((TextView) row(log.listView, 1).findViewById(R.id.item_title_text)).getText().toString());
	}

	@Test
	public void favouritesListStarredContactsCallAndUnstar() {
		// Only Ann is starred, so the list has one row and position 0 is her.
		String ann = Device.contact("Ann", "5550100", true);
		Device.contact("Bob", "5550200", false);
		PhoneFavorite favourites = (PhoneFavorite) openTab(openPhone(), 2);

		assertEquals(1, favourites.itemCount);
		favourites.listView.performItemClick(null, 0, 0);
		assertEquals("5550100", dialled());

		// Tapping the favourite area on the same row unstars her.
		row(favourites.listView, 0).findViewById(R.id.item_favorite_area).performClick();
		assertFalse(favourites.contacts.isStarred(favourites, ann));
	}

	@Test
	public void searchCountsMatchesAndOpensResultsThatCall() {
		Device.contact("Ann", "5550100", false);
		Device.contact("Annie", "5550300", false);
		Device.contact("Bob", "5550200", false);
		PhoneSearch search = (PhoneSearch) openTab(openPhone(), 3);

		// "Ann" matches Ann and Annie but not Bob, so after settle the live count reads "2
		// contacts".
		search.searchEdit.setText("Ann");
		settle();
		assertEquals("2 contacts", search.resultText.getText().toString());

		// The search action pushes a PhoneSearchResult onto the search screen's stack; its row 1
		// is Annie, so her number is dialled.
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		PhoneSearchResult results = (PhoneSearchResult) search.stack.getCurrentActivity();
		assertEquals(2, results.itemCount);
		results.listView.performItemClick(null, 1, 1);
		assertEquals("5550300", dialled());
	}

	@Test
	public void anEmptySearchShowsZeroContacts() {
		Device.contact("Ann", "5550100", false);
		PhoneSearch search = (PhoneSearch) openTab(openPhone(), 3);

		// The search action with nothing typed still opens the result screen, which shows and
		// holds zero matches.
		search.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		assertEquals("0 contacts", search.resultText.getText().toString());
		assertEquals(0, ((PhoneSearchResult) search.stack.getCurrentActivity()).itemCount);
	}

	@Test
	public void dialPadTypesMatchesAContactAndCalls() {
		Device.contact("Ann", "5550100", false);
		PhoneDial dial = (PhoneDial) openTab(openPhone(), 4);
		// Types 5, 5, 5, 0, 1. The prefix "55501" matches only Ann's 5550100, so the count reads
		// "1" and her name shows.
		for (int id : new int[] { R.id.dial_btn_5, R.id.dial_btn_5, R.id.dial_btn_5, R.id.dial_btn_0, R.id.dial_btn_1 }) {
			dial.findViewById(id).performClick();
		}
		settle();
		assertEquals("55501", dial.getDialedNumber());
		assertEquals("1", dial.resultCountText.getText().toString());
		assertEquals("Ann", ((TextView) dial.findViewById(R.id.name_text)).getText().toString());

		// Backspace drops the final 1, leaving "5550". A long press on 0 then appends "+" instead
		// of a digit.
		dial.findViewById(R.id.dialer_btn_backspace).performClick();
		dial.findViewById(R.id.dial_btn_0).performLongClick();
		assertEquals("5550+", dial.getDialedNumber());

		dial.findViewById(R.id.dial_btn_call).performClick();
		// The call button dials the field exactly as typed, including "+".
		assertEquals("5550+", dialled());
	}

	@Test
	public void moreListsEveryMatchAndDialsThePickedOne() {
		Device.contact("Ann", "5550100", false);
		Device.contact("Andy", "5550111", false);
		PhoneDial dial = (PhoneDial) openTab(openPhone(), 4);
		// "555" is a prefix of both numbers, so two matches are counted. The more button lists
		// both in a popup; picking row 1 dials Andy and closes the popup.
		for (int i = 0; i < 3; i++) {
			dial.findViewById(R.id.dial_btn_5).performClick();
		}
		settle();
		assertEquals("2", dial.resultCountText.getText().toString());

		dial.findViewById(R.id.table_result_more).performClick();
		AdapterView<?> matches = dial.suggestionPopup.getContentView().findViewById(R.id.content_list);
		assertEquals(2, matches.getAdapter().getCount());
		matches.performItemClick(null, 1, 1);
		assertEquals("5550111", dialled());
		assertFalse(dial.suggestionPopup.isShowing());
	}

	@Test
	public void callWithAnEmptyFieldTakesTheLastNumber() {
		// The call at T + 100 is the newer one. With the field empty, the first press fills in
		// 5550222, and only the second press dials it.
		Device.call("5550111", 2, T);
		Device.call("5550222", 1, T + 100);
		PhoneDial dial = (PhoneDial) openTab(openPhone(), 4);

		dial.findViewById(R.id.dial_btn_call).performClick();
		settle();
		assertEquals("5550222", dial.getDialedNumber());
		dial.findViewById(R.id.dial_btn_call).performClick();
		assertEquals("5550222", dialled());
	}
}
