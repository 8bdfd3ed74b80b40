/*
 * Drives the shortcuts screen through the running app under Robolectric: each test opens Home's
 * shortcuts button, works the grid, and checks either what the screen reloads from the stored
 * shortcut rows or which intent a tile starts. The helpers share one pattern: after a click or
 * tap, settle runs the main looper so the screens stacked inside the main activity can change, and
 * top reads the screen now on top of that stack. Tiles come from rows written through MediaQueries
 * before the screen opens, and apps come from launcher entries registered with Robolectric's
 * package manager, so both must be set up before openShortCuts.
 */
package app.scm.main.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import app.scm.R;
import app.scm.common.StackActivity;
import app.scm.data.AppCategory;
import app.scm.data.MediaQueries;
import app.scm.data.ShortcutList;
import app.scm.data.SettingsList;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.music.MediaDevice;
import app.scm.main.phone.Device;
import app.scm.testing.Launch;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shortcut jobs, each reached from Home's shortcuts button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ShortCutsTest {

	private ScmApplication app;

	@Before
	public void setUp() {
		// The device providers must be in place before any screen queries contacts or media, and
		// mode 1 is set here for every test; connectedModeHidesAppTilesAndTheirAddEntry changes it
		// to 0 afterwards.
		Device.install();
		MediaDevice.install();
		ScmApplication.setMode(1);
		app = (ScmApplication) RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the main looper 80 times with 5 ms of real sleep in between, about 400 ms in all, so
	 * that work finishing on other threads has time to post back and be run.
	 */
	static void settle() {
		for (int i = 0; i < 80; i++) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of being swallowed, so a shortened settle
				// cannot pass unnoticed.
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private ShortCuts openShortCuts() {
		// Marking the setup wizard done lets the app open on Home; the click on the shortcut
		// button then replaces Home with ShortCuts as the main activity's current screen.
		SettingsList.setSetupWizardDone(app, true);
		ScmMain main = (ScmMain) Launch.start();
		app.getMainActivityHolder().getHome().findViewById(R.id.home_shortcut).performClick();
		settle();
		return (ShortCuts) main.currentActivity();
	}

	/**
	 * Screens are children of a StackActivity, so the one now showing is read from the parent's
	 * stack rather than from the screen passed in.
	 */
	private static Activity top(Activity screen) {
		return ((StackActivity) screen.getParent()).getCurrentActivity();
	}

	/**
	 * Builds a fresh view for the grid position from the adapter, so its buttons can be clicked
	 * without the grid having been laid out.
	 */
	private static View cell(ShortCuts shortCuts, int position) {
		AdapterView<?> grid = shortCuts.findViewById(R.id.content_grid);
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Taps an item of the screen's grid, or of its list when the grid is hidden. */
	private static void tap(Activity screen, int position) {
		// Screens with a hidden grid show the same items in a list, so the click goes to whichever
		// is visible.
		AdapterView<?> grid = screen.findViewById(R.id.content_grid);
		if (grid.getVisibility() != View.VISIBLE)
			grid = screen.findViewById(R.id.content_list);
		// The id passed is the position too, and no view is given, so only the item click listener
		// reacts.
		grid.performItemClick(null, position, position);
		settle();
	}

	/**
	 * getNextStartedActivity removes each intent it returns, so this drains the queue and keeps
	 * only the newest; calling it before a tap clears older intents so the next call sees only
	 * what the tap started.
	 */
	private static Intent nextStarted() {
		Intent intent, last = null;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			last = intent;
		return last;
	}

	private void shortcut(String name) {
		// The row is sized to ShortcutList.PROJECTION and only columns 1 to 4 are filled: category
		// LOCATION, "0" in column 2, the name, and the name plus " street"; the rest stay null.
		String[] row = new String[ShortcutList.PROJECTION.length];
		row[1] = AppCategory.LOCATION.name();
		row[2] = "0";
		row[3] = name;
		row[4] = name + " street";
		MediaQueries.insertItem(app, row);
		// The insert is let through the looper before the clock wait below, so the row exists
		// before the next one is written.
		shadowOf(Looper.getMainLooper()).idle();
		// create_time is the wall clock's milliseconds, which the looper's clock does not move:
		// wait until it has passed, so the next shortcut gets a later one
		long time = System.currentTimeMillis();
		while (System.currentTimeMillis() <= time)
			Thread.onSpinWait();
	}

	/**
	 * Registers one launcher activity with Robolectric's package manager, so a query for
	 * ACTION_MAIN with CATEGORY_LAUNCHER returns it; nonLocalizedLabel gives it a label without
	 * needing resources.
	 */
	private static void install(String packageName, String className, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = className;
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		Intent launcher = new Intent(Intent.ACTION_MAIN, null).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, info);
	}

	@Test
	public void anInstalledAppAddedThroughMoreAppsStartsFromItsTile() {
		// The app must be registered before the screens open, since MoreAppAdd builds resolveList
		// from the package manager when it is shown.
		install("com.example.radio", "com.example.radio.Tuner", "Radio");
		ShortCuts shortCuts = openShortCuts();

		// With no shortcuts stored, the cell at position 0 is the one carrying the add button.
		cell(shortCuts, 0).findViewById(R.id.shortcut_add).performClick();
		settle();
		ShortCutsAdd add = (ShortCutsAdd) top(shortCuts);
		// Position 3 of ShortCutsAdd opens MoreAppAdd, as the cast on the next line checks.
		tap(add, 3);
		MoreAppAdd apps = (MoreAppAdd) top(add);
		int radio = -1;
		// The radio's index is searched for because the test does not fix the order of
		// resolveList, which can hold other launcher entries besides the one installed above.
		for (int i = 0; i < apps.resolveList.size(); i++) {
			if ("com.example.radio.Tuner".equals(((ResolveInfo) apps.resolveList.get(i)).activityInfo.name))
				radio = i;
		}
		tap(apps, radio);

		// Picking an app pushes a ShortCuts screen on top of MoreAppAdd, and that new screen holds
		// the saved tile.
		assertTrue(top(apps) instanceof ShortCuts);
		shortCuts = (ShortCuts) top(apps);
		assertEquals(AppCategory.MOREAPP.name(), shortCuts.dataSource.getType(0));
		// Clears intents started while the screens opened, so the check below sees only what the
		// tile tap started.
		nextStarted();
		tap(shortCuts, 0);
		assertEquals(new ComponentName("com.example.radio", "com.example.radio.Tuner"), nextStarted().getComponent());
	}

	@Test
	public void aContactAddedThroughContactsDialsItsNumber() {
		// Position 1 of ShortCutsAdd opens a screen listing this contact first, and tapping its
		// row 0 stores it as a PHONE tile.
		Device.contact("Ann", "5550100", true);
		ShortCuts shortCuts = openShortCuts();

		cell(shortCuts, 0).findViewById(R.id.shortcut_add).performClick();
		settle();
		ShortCutsAdd add = (ShortCutsAdd) top(shortCuts);
		tap(add, 1);
		tap(top(add), 0);

		shortCuts = (ShortCuts) top(add);
		assertEquals(AppCategory.PHONE.name(), shortCuts.dataSource.getType(0));
		nextStarted();
		tap(shortCuts, 0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The number is read from the tel data's scheme-specific part, so "tel:5550100" gives
		// "5550100".
		assertEquals("5550100", call.getData().getSchemeSpecificPart());
	}

	@Test
	public void twoTilesSwappedInEditModeKeepTheirOrderAfterReload() {
		// Rows are read back in creation order, Home, Work, Gym, and the wait inside shortcut
		// makes each creation time strictly later.
		shortcut("Home");
		shortcut("Work");
		shortcut("Gym");
		ShortCuts shortCuts = openShortCuts();

		// With three tiles the add/edit cell is at position 3, and its edit button switches the
		// grid to edit mode, where taps pick tiles instead of starting them.
		cell(shortCuts, 3).findViewById(R.id.shortcut_edit).performClick();
		tap(shortCuts, 0);
		// Tapping 0 and then 2 swaps those tiles: Home, Work, Gym becomes Gym, Work, Home, and the
		// middle one stays put.
		tap(shortCuts, 2);

		// reset reloads from the stored rows, so the assertion checks the saved order, not just
		// the adapter in memory.
		shortCuts.reset();
		settle();
		assertEquals(Arrays.asList("Gym", "Work", "Home"),
				Arrays.asList(shortCuts.dataSource.getName(0), shortCuts.dataSource.getName(1), shortCuts.dataSource.getName(2)));
	}

	@Test
	public void aDeletedTileIsGone() {
		shortcut("Home");
		shortcut("Work");
		ShortCuts shortCuts = openShortCuts();

		// Two tiles put the add/edit cell at position 2; in edit mode each tile shows a delete
		// button.
		cell(shortCuts, 2).findViewById(R.id.shortcut_edit).performClick();
		cell(shortCuts, 0).findViewById(R.id.delete_button).performClick();
		settle();

		shortCuts.reset();
		settle();
		assertEquals("Work", shortCuts.dataSource.getName(0));
		// With one tile left, position 1 must hold the add/edit cell's id, which shows nothing
		// else took the deleted tile's place.
		assertEquals("EDIT#$#@", shortCuts.dataSource.getId(1));
	}

	@Test
	public void connectedModeHidesAppTilesAndTheirAddEntry() {
		shortcut("Home");
		// This local shadows the app field, hence this.app below; columns 6 and 7 carry the
		// package and activity class of the MOREAPP row.
		String[] app = new String[ShortcutList.PROJECTION.length];
		app[1] = AppCategory.MOREAPP.name();
		app[6] = "com.example.radio";
		app[7] = "com.example.radio.Tuner";
		MediaQueries.insertItem(this.app, app);
		// Mode 0 is set only after both rows are stored, so the stored data is the same as in mode
		// 1 and only the screen's filtering differs.
		ScmApplication.setMode(0);
		ShortCuts shortCuts = openShortCuts();

		assertEquals("Home", shortCuts.dataSource.getName(0));
		// The MOREAPP row is not shown: the add/edit cell follows Home directly at position 1.
		assertEquals("EDIT#$#@", shortCuts.dataSource.getId(1));
		cell(shortCuts, 1).findViewById(R.id.shortcut_add).performClick();
		settle();
		ShortCutsAdd add = (ShortCutsAdd) top(shortCuts);
		tap(add, 3);
		// In mode 0, position 3 of ShortCutsAdd opens nothing, so ShortCutsAdd stays on top.
		assertTrue(top(add) instanceof ShortCutsAdd);
	}

	@Test
	public void tappingTheAddEditCellOutsideItsButtonsDoesNothing() {
		shortcut("Home");
		ShortCuts shortCuts = openShortCuts();
		// With one tile the add/edit cell is at position 1; a tap on the cell itself, not on its
		// add or edit button, must leave ShortCuts on top.
		tap(shortCuts, 1);
		assertTrue(top(shortCuts) instanceof ShortCuts);
	}
}
