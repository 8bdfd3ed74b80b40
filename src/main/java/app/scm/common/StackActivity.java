/*
 * Hosts a stack of child screens inside one activity through LocalActivityManager and shows only
 * the top screen's decor view in the content layout. onCreate reads the package, class and
 * ActionData extras and pushes the first screen. Both push methods start a child, append a
 * StackEntry and set the main mode, bottom bar and top bar from the child's ScrollController
 * values. Pops destroy entries from the top and resync from the new top, or return to Home when
 * the stack empties. removeActivity also deletes the id from LocalActivityManager's private
 * records, and every child must implement ScrollController because each push and pop casts to it.
 */
package app.scm.common;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.LinearLayout;

import app.scm.R;
import app.scm.main.BottomBar;
import app.scm.main.KeyActionFilter;
import app.scm.main.KeyInterceptor;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.StackEntry;
import app.scm.main.TopBar;
import app.scm.main.home.Home;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class StackActivity extends ActivityGroup {

	LocalActivityManager activityManager;
	LinearLayout contentLayout;

	ScmApplication app;
	ScmComponents components;
	/**
	 * Holds StackEntry objects in push order, and the last element is the screen on display.
	 */
	private ArrayList activityStack;
	/** The top screen's bar mode (getPageCount) and bottom bar state (getPosition). */
	public int pageMode;
	public int barState;
	/** Key handling the stack hands to ScmMain when it opens; null unless a screen sets them. */
	public KeyInterceptor mainTab;
	public KeyActionFilter bottomTab;
	/**
	 * Updated on each push and on each pop that leaves entries; a pop that empties the stack
	 * leaves it unchanged.
	 */
	private Activity currentActivity;

	/**
	 * When true, a pop with exactly one entry left keeps that entry and only switches the main
	 * screen to mode 0.
	 */
	private boolean finishWhenEmpty = false;
	protected String packageName;
	protected String className;
	protected Object actionData;

	private void popActivities(int countToPop) {
		// This check runs before anything is popped, whatever countToPop is.
		if (activityStack.size() == 1 && finishWhenEmpty) {
			components = app.getMainActivityHolder();
			ScmMain main = components.getMain();
			main.switchMode(0);
		} else {
			// This is a do-while, so at least one entry is popped even when countToPop is 0 or
			// negative; it stops when the stack is empty. The id is read from the entry before the
			// entry leaves the list.
			do {
				// For example, popBack(3) on a four-entry stack removes three entries and leaves
				// the first, while on a two-entry stack it removes both and stops at empty.
				removeActivity(((StackEntry) activityStack.get(activityStack.size() - 1)).id);
				activityStack.remove(activityStack.size() - 1);
			} while (--countToPop > 0 && activityStack.size() > 0);
			LocalActivityManager lam = getLocalActivityManager();
			// When entries remain, the new top's view replaces the layout's children, and its
			// ScrollController values drive the main mode, bottom bar and top bar.
			if (activityStack.size() > 0) {
				contentLayout.removeAllViewsInLayout();
				contentLayout.addView(((StackEntry) activityStack.get(activityStack.size() - 1)).view);

				currentActivity = lam.getActivity(((StackEntry) activityStack.get(activityStack.size() - 1)).id);
				ScrollController scrollController = (ScrollController) currentActivity;

				app = (ScmApplication) getApplication();
				ScmComponents holder = app.getMainActivityHolder();
				ScmMain main = holder.getMain();
				TopBar topBar = holder.getTopBar();
				BottomBar bottomBar = holder.getBottomBar();
				pageMode = scrollController.getPageCount();
				barState = scrollController.getPosition();
				main.switchMode(pageMode);
				bottomBar.setState(barState);
				int count = scrollController.getVisibleCount();
				String title = scrollController.getTitleText();
				scrollController.reset();

				// A null title skips setInfoType, so the top bar keeps its previous text.
				if (title == null) {
					Log.w("StackActivity", "TopBar Title or Icon is not set");
				} else {
					topBar.setInfoType(count, title);
				}

			} else {
				// Empty stack: the main screen switches to mode 0 and Home is reset, and nothing
				// is pushed in the popped screen's place.
				components = app.getMainActivityHolder();
				ScmMain main = components.getMain();
				main.switchMode(0);
				components = app.getMainActivityHolder();
				Home home = components.getHome();
				home.reset();
			}
		}
	}

	public Activity getCurrentActivity() {
		return currentActivity;
	}

	/**
	 * Entry point to popActivities for child screens; a countToPop below 1 still pops one entry,
	 * except in the finishWhenEmpty case.
	 */
	public void popBack(int countToPop) {
		popActivities(countToPop);
	}

	/**
	 * The class name doubles as the LocalActivityManager id; a further entry for a class already
	 * running gets a suffixed id. The bars are set as in pushActivityUnique, except for a mode 0
	 * (Home) screen.
	 */
	public void pushActivity(String packagename, String intentAction, Object actionData) {
		LocalActivityManager lam = getLocalActivityManager();

		Intent viewerIntent = new Intent();
		viewerIntent.setClassName(packagename, intentAction);
		if (actionData != null) {
			viewerIntent.putExtra("ActionData", (Serializable) actionData);
		}
		String id = intentAction;
		Activity activity = lam.getActivity(intentAction);

		if (activity != null) {
			// Suffix numbering starts at the current stack size. With three entries and the class
			// already running, the new id is name#3, or name#4 if name#3 is also taken.
			int suffix = activityStack.size();
			while (lam.getActivity(id) != null) {
				id = intentAction + "#" + suffix++;
			}
		}
		// startActivity returns the child's Window, and its decor view is what the stack stores
		// and shows.
		Window subView = lam.startActivity(id, viewerIntent);
		StackEntry entry = new StackEntry();
		entry.view = subView.getDecorView();
		entry.id = id;
		activityStack.add(entry);

		contentLayout.removeAllViews();
		contentLayout.addView(((StackEntry) activityStack.get(activityStack.size() - 1)).view);

		currentActivity = lam.getActivity(id);
		ScrollController scrollController = (ScrollController) currentActivity;

		app = (ScmApplication) getApplication();

		components = app.getMainActivityHolder();

		TopBar topBar = components.getTopBar();
		int count = scrollController.getVisibleCount();
		String title = scrollController.getTitleText();
		pageMode = scrollController.getPageCount();
		barState = scrollController.getPosition();

		if (title == null) {
			Log.w("StackActivity", "TopBar Title or Icon is not set");
		} else {
			topBar.setInfoType(count, title);
		}
		// Mode 0 is Home, which ScmMain shows itself; any other first screen sets the bars.
		if (pageMode != 0) {
			// For mode 0, neither reset nor the mode and bottom bar updates run, though the title
			// was still set above.
			scrollController.reset();
			components.getMain().switchMode(pageMode);
			components.getBottomBar().setState(barState);
		}
	}

	public void setFinishWhenEmpty(boolean finish) {
		finishWhenEmpty = finish;
	}

	/**
	 * Destroys the activity and removes it from the manager's internal records.
	 * 
	 * @param pActivityId
	 *          the activity id
	 * @return always true
	 */
	@SuppressWarnings("unchecked")
	public boolean removeActivity(String pActivityId) {
		// Destroys the activity first, then deletes the id from the manager's mActivities map and
		// its mActivityArray list by reflection. Every path returns true, so callers cannot tell
		// whether the records were found.
		try {
			activityManager.destroyActivity(pActivityId, false);

			Field f = LocalActivityManager.class.getDeclaredField("mActivities");
			if (f != null) {
				f.setAccessible(true);
				Map<String, Object> mActivities = (Map<String, Object>) f.get(activityManager);
				if (mActivities != null) {
					mActivities.remove(pActivityId);
				}
			}
			Field f1 = LocalActivityManager.class.getDeclaredField("mActivityArray");
			if (f1 != null) {
				f1.setAccessible(true);
				ArrayList<Object> mActivityArray = (ArrayList<Object>) f1.get(activityManager);
				if (mActivityArray != null) {
					for (Object record : mActivityArray) {
						// Each record's id field is read by reflection. The method returns right
						// after the one removal, so the list is not changed while iteration goes
						// on.
						Field f2 = record.getClass().getDeclaredField("id");
						if (f2 != null) {
							f2.setAccessible(true);
							String id = (String) f2.get(record);
							if (pActivityId.equals(id)) {
								mActivityArray.remove(record);
								return true;
							}
						}
					}
				}
			}
		} catch (NullPointerException e) {
			// A NullPointerException anywhere ends the cleanup quietly; other exceptions, such as
			// a missing field, are printed, and the result is still true.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Unlike pushActivity, removes and destroys the first stack entry whose id equals the class
	 * name, wherever it sits, then starts the screen again under the plain class name. The bars
	 * and reset run for every mode, including 0.
	 */
	public void pushActivityUnique(String packagename, String intentAction, Object actionData) {
		LocalActivityManager lam = getLocalActivityManager();
		Intent viewerIntent = new Intent();
		viewerIntent.setClassName(packagename, intentAction);
		if (actionData != null) {
			viewerIntent.putExtra("ActionData", (Serializable) actionData);
		}

		// check if the activity already exists
		Activity activityCurrent = lam.getActivity(intentAction);
		// Only runs when the manager still has an activity under the plain class name, and entries
		// with suffixed ids from pushActivity are left alone.
		if (activityCurrent != null) {
			int activityCount = activityStack.size();
			StackEntry entry = null;
			for (int i = 0; i < activityCount; i++) {
				entry = (StackEntry) activityStack.get(i);
				String open = intentAction;
				String close = entry.id;
				if (open.equals(close)) {
					// The list changes only right before break, so the index loop never reads past
					// the shortened list.
					activityStack.remove(entry);
					removeActivity(open);

					break;
				}
			}
		}

		Window subView = lam.startActivity(intentAction, viewerIntent);
		StackEntry entry = new StackEntry();
		entry.view = subView.getDecorView();
		entry.id = intentAction;
		activityStack.add(entry);

		contentLayout.removeAllViews();
		contentLayout.addView(((StackEntry) activityStack.get(activityStack.size() - 1)).view);

		currentActivity = lam.getActivity(intentAction);
		ScrollController scrollController = (ScrollController) currentActivity;

		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		pageMode = scrollController.getPageCount();
		barState = scrollController.getPosition();
		int count = scrollController.getVisibleCount();
		String title = scrollController.getTitleText();
		scrollController.reset();
		Log.e("StackActivity", ">>>>>>>>>>>>>>" + count + "/" + title);

		TopBar topBar = components.getTopBar();
		BottomBar bottomBar = components.getBottomBar();

		ScmMain main = components.getMain();
		main.switchMode(pageMode);
		bottomBar.setState(barState);

		if (title == null) {
			Log.w("StackActivity", "TopBar Title or Icon is not set");
		} else {
			topBar.setInfoType(count, title);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stackactivity);

		activityManager = getLocalActivityManager();
		contentLayout = (LinearLayout) findViewById(R.id.main);
		// Must exist before the pushActivity call below, which appends to it.
		activityStack = new ArrayList();

		app = (ScmApplication) getApplication();

		Intent launchIntent = StackActivity.this.getIntent();
		// The launching intent names the first screen with these extras, and their values are kept
		// in the fields.
		packageName = launchIntent.getStringExtra("pkgName");
		className = launchIntent.getStringExtra("ClassName");
		actionData = launchIntent.getSerializableExtra("ActionData");
		pushActivity(packageName, className, actionData);

	}

	@Override
	protected void onDestroy() {
		Log.v("StackActivity", "onDestroy");
		// Destroys every child the manager still holds before this activity goes down.
		activityManager.removeAllActivities();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				popActivities(1);
				break;
			}
		}
		// Returns false for every key, back included, even after the pop has run.
		return false;
	}
}
