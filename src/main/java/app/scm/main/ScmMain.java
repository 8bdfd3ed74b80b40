/*
 * Hosts the whole interface as one activity group: the top and bottom bars run as embedded
 * activities, and a middle layout shows the decor view of one of two stack entries, each a
 * StackActivity started by the LocalActivityManager under that entry's id. currentIndex names the
 * entry on screen; currentActivity, key handling and the lifecycle callbacks read it to reach the
 * top activity of that stack. switchMode arranges bars and margins, clearCurrent empties the
 * middle area, and startup opens Home on entry 0 and then Welcome on entry 1, either straight away
 * or after a timed loading screen.
 */
package app.scm.main;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.scm.R;
import app.scm.common.DialogBuilder;
import app.scm.common.ScmComponents;
import app.scm.common.ScrollController;
import app.scm.common.StackActivity;
import app.scm.common.image.SystemUtils;
import app.scm.data.MediaQueries;
import app.scm.data.SettingsList;
import app.scm.main.home.Home;
import app.scm.main.music.MusicAllSongs;
import app.scm.main.phone.PhoneDial;
import app.scm.main.settings.SettingsControl;
import app.scm.main.welcome.Welcome;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ScmMain extends ActivityGroup {

	/**
	 * Static, so it outlives recreation of this activity while the process lives; only the first
	 * onCreate runs the timed loading screen.
	 */
	private static boolean loaded = false;
	
	View topBarView;
	View bottomBarView;
	
	RelativeLayout introLayout;
	RelativeLayout fullLayout;
	private LinearLayout middleLayout;
	private LinearLayout topLayout;
	private LinearLayout bottomLayout;

	private final String tag = "ScmMain";

	/**
	 * Top margins for the middle layout in the modes of switchMode, read from dimension resources
	 * in onCreate.
	 */
	private int topHeight;
	private int localHeight;
	private int detailHeight;
	private int composerHeight;
	
	Context context;
	LocalActivityManager localActivityManager;
	ScmApplication scmApp;
	ScmComponents controller;
	
	/**
	 * Raw ArrayList of StackEntry filled by initStack at homeIndex and mainMenuIndex; every reader
	 * casts the element back.
	 */
	ArrayList stack = new ArrayList<StackEntry>();
	/**
	 * Index into stack of the entry now shown; starts at 0 and is set by openActivity,
	 * openActivityWithData and switchMode(0).
	 */
	private int currentIndex;
	private int modeIndex;

	public final int homeIndex = 0;
	public final int mainMenuIndex = 1;
	/**
	 * 1 only in mode 2, where the top bar is hidden; 0 in every other mode that switchMode
	 * handles.
	 */
	public int currentMode = 0;
	
    /**
     * Each stack is launched through StackActivity in this package; the activity it hosts travels
     * as extras.
     */
    private final String packageName = "app.scm";
    private final String stackActivityClass = "app.scm.common.StackActivity";
    
    boolean active = true;
    /**
     * Set once onPause has torn down a finishing activity, so onDestroy skips its own debug-mode
     * teardown.
     */
    private boolean finishing = false;
    
	/**
	 * Receives the 101 and 100 loading messages posted from onCreate, on the looper of the thread
	 * that constructs this activity.
	 */
	private final Handler handler = new LoadingHandler(this);
    
    /**
     * Given the first chance at keys in handleKey; openActivityWithData sets it to the new stack's
     * mainTab.
     */
    KeyInterceptor keyInterceptor;
    
	/**
	 * Starts the StackActivity for entry stackIndex hosting className and returns the activity on
	 * top of that stack, or null without doing anything when the entry already has a view and is
	 * unique. It does not add the view to the middle layout; switchMode(0) does that for the home
	 * entry.
	 */
	public Activity openActivity(String pkgName, String className, int stackIndex) {

		// Don't open the same activity if it's already there and unique is true.
		if ((((StackEntry) stack.get(stackIndex)).view != null) && (((StackEntry) stack.get(stackIndex)).unique == true)) {
			return null;
		}
		
		// The intent always targets StackActivity; the pkgName and ClassName extras name the
		// activity it is to host.
		Intent intent = new Intent();
		intent.setClassName(packageName, stackActivityClass);
		intent.putExtra("pkgName", pkgName);
		intent.putExtra("ClassName", className);

		Window window = localActivityManager.startActivity(((StackEntry) stack.get(stackIndex)).id, intent);
	    ((StackEntry) stack.get(stackIndex)).view = window.getDecorView();
	    
	    StackActivity stackActivity = (StackActivity)localActivityManager.getActivity(((StackEntry) stack.get(stackIndex)).id);
	    stackActivity.setFinishWhenEmpty(((StackEntry) stack.get(stackIndex)).unique);
	    
		// Set only after the launch, so currentActivity and key handling target this entry from
		// now on.
		currentIndex = stackIndex;
		
		return stackActivity.getCurrentActivity();
	}
	
	/**
	 * Always rebuilds entry 1: starts StackActivity under entry 1's id with className and optional
	 * ActionData, shows its view, and routes keys and bottom-bar clicks to the new stack. Returns
	 * the activity on top of that stack.
	 */
	public Activity openActivityWithData(String pkgName, String className, int stackIndex, Object actionData) {
		// Always start a new activity for stack #1
		clearCurrent();

		// clearCurrent has already run, so the previous view has left the middle layout and a
		// non-unique entry 1 was destroyed before its id is started again.
		Intent intent = new Intent();
		intent.setClassName(packageName, stackActivityClass);
		intent.putExtra("pkgName", pkgName);
		intent.putExtra("ClassName", className);
		// actionData must be Serializable or the cast throws ClassCastException; null adds no
		// extra.
		if (actionData != null) {
			intent.putExtra("ActionData", (Serializable)actionData);
		}

		Window window = localActivityManager.startActivity(((StackEntry) stack.get(1)).id, intent); // STACK 1 -- MAIN
	    ((StackEntry) stack.get(1)).view = window.getDecorView();
	    
	    StackActivity stackActivity = (StackActivity)localActivityManager.getActivity(((StackEntry) stack.get(1)).id); // STACK 1 -- MAIN
	    stackActivity.setFinishWhenEmpty(((StackEntry) stack.get(stackIndex)).unique);
		middleLayout.addView(((StackEntry) stack.get(stackIndex)).view);
		
		// From here keys go first to the new stack's mainTab and bottom-bar clicks to its
		// bottomTab.
		KeyInterceptor interceptor = stackActivity.mainTab;
		setKeyInterceptor(interceptor);
		
		// override bottom tab
		scmApp = (ScmApplication)getApplication();
		ScmComponents controller = scmApp.getMainActivityHolder();
		BottomBar back = controller.getBottomBar();
		back.setListener(stackActivity.bottomTab);
		
		currentIndex = stackIndex;
		
		return stackActivity.getCurrentActivity();
	}

	
	/**
	 * Fills stack with the two entries at homeIndex and mainMenuIndex; onCreate calls it before
	 * anything indexes the list.
	 */
	void initStack(){
		stack.add(homeIndex, new StackEntry(1, true, "Home"));
		stack.add(mainMenuIndex, new StackEntry(1, false, "MainMenu"));
	}

	/**
	 * Lays out the screen for a mode by setting bar visibility, the bottom bar state, the top bar
	 * layout mode and the middle layout's top margin so content starts below a visible top bar.
	 * Only mode 0 changes which entry is shown; an unknown mode just writes back the current
	 * params.
	 */
	public void switchMode(int mode) {

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();

		switch (mode) {
		case 0: // home
			// Removes the previous entry's view, destroying it when not unique, before the home
			// view is added back.
			clearCurrent();

			// Show top bar
			topLayout.setVisibility(View.VISIBLE);	
			// Show stack container
			if (((StackEntry) stack.get(homeIndex)).view != null) {
				// The home view exists only after openActivity has started entry 0; otherwise the
				// middle area stays empty.
				middleLayout.addView(((StackEntry) stack.get(homeIndex)).view);
			}
			currentIndex = 0;

			controller.getTopBar().setLayoutMode(0);
			
			bottomLayout.setVisibility(View.GONE);
			controller.getBottomBar().setState(0);
			modeIndex = homeIndex;
			currentMode = 0;
			
			lp.topMargin = topHeight;
			// controller.getHome() must already be set here, or this call throws
			// NullPointerException.
			controller.getHome().clearScmCallback();
			
			break;
			
		case 1:
		case 4:
			topLayout.setVisibility(View.VISIBLE);	
			
			// Show stack container
			controller.getBottomBar().setState(1);
			modeIndex = 1;
			currentMode = 0;
			
			bottomLayout.setVisibility(View.VISIBLE);	

			controller.getTopBar().setLayoutMode(1);
			
			// Mode 1 uses detailHeight and mode 4 localHeight, e.g. mode 4 places content
			// localHeight pixels below the top.
			lp.topMargin = (mode == 1 ? detailHeight : localHeight);
			break;
		case 2:
			// Mode 2 hides the top bar, sets currentMode to 1 and starts content at the very top.
			topLayout.setVisibility(View.GONE);	
			bottomLayout.setVisibility(View.VISIBLE);	

			// Show stack container
			modeIndex = 1;
			controller.getBottomBar().setState(1);
			modeIndex = 1;
			currentMode = 1;
			
			lp.topMargin = 0;
			break;
		// Differs from mode 1 only in top bar layout mode 2.
		case 3:
			// Turn on top bars
			topLayout.setVisibility(View.VISIBLE);	
			bottomLayout.setVisibility(View.VISIBLE);	

			// Show stack container
			modeIndex = 1;
			controller.getBottomBar().setState(1);
			modeIndex = 1;
			currentMode = 0;

			controller.getTopBar().setLayoutMode(2);
			
			lp.topMargin = detailHeight;
			break;
		case 5: // message composer bar
			topLayout.setVisibility(View.VISIBLE);	
			
			// Show stack container
			controller.getBottomBar().setState(1);
			modeIndex = 1;
			currentMode = 0;
			
			bottomLayout.setVisibility(View.VISIBLE);	

			controller.getTopBar().setLayoutMode(1);
			
			// Identical to mode 1 apart from this composer margin.
			lp.topMargin = composerHeight;
			break;
		}
		// The modified params are written back so the new margin takes effect.
		middleLayout.setLayoutParams(lp);
	}
	
	public void setKeyInterceptor(KeyInterceptor interceptor) {
		keyInterceptor = interceptor;
	}
	
	public void setActive(boolean value) {
		active = value;

	}
	  
	/**
	 * Destroys the activity started under id, then deletes id from LocalActivityManager's private
	 * mActivities map and mActivityArray list by reflection, so the manager keeps no record under
	 * that id. Any exception, such as NoSuchFieldException when a field is absent, is printed and
	 * ignored; the result is always true.
	 */
	@SuppressWarnings("unchecked")
	public boolean removeLocalActivity(String id) {
		try {
			// false destroys the activity without finishing it.
			localActivityManager.destroyActivity(id, false);
			
			Field mActivities = LocalActivityManager.class.getDeclaredField("mActivities");
			if (mActivities != null) {
				mActivities.setAccessible(true);
				Map mActivitiesMap = (Map)mActivities.get(localActivityManager);
				if (mActivitiesMap != null) {
					mActivitiesMap.remove(id);
				}
				
				Field mActivityArray = LocalActivityManager.class.getDeclaredField("mActivityArray");
				if (mActivityArray != null) {
					mActivityArray.setAccessible(true);
					ArrayList mActivityArrayList = (ArrayList)mActivityArray.get(localActivityManager);
					if (mActivityArrayList != null) {
						Iterator iterator = mActivityArrayList.iterator();
						 while (iterator.hasNext()) {
							 Object obj = iterator.next();
							 Field field = obj.getClass().getDeclaredField("id");
							 if (field != null) {
								 field.setAccessible(true);
							 	String key = (String) field.get(obj);
							 	if (id.equals(key)) {
							 		mActivityArrayList.remove(obj);
							 		// Leaving the loop right after remove keeps the iterator from
							 		// running on the modified list, which would throw
							 		// ConcurrentModificationException.
							 		break;
							 	}
							 }
						 }
					}
				}
			}
		} catch (Exception ex){
			ex.printStackTrace();
		}
		
		return true;
	}

	/**
	 * Empties the middle layout and, when the current entry has type 1 and is not unique, destroys
	 * its activity and drops its view so the next open starts it fresh. Unique entries keep their
	 * view for re-adding; currentIndex is left unchanged.
	 */
	public void clearCurrent () {
		middleLayout.removeAllViews();
		StackEntry currentActivity = (StackEntry) stack.get(currentIndex);
		switch (currentActivity.type) {
		case 1:
			if (!currentActivity.unique) {
				removeLocalActivity(currentActivity.id);
				currentActivity.view = null;
			}
			break;
		}

	}
	
	/**
	 * Handles a key code after the interceptor declines it: code 0 sends Back to the current stack
	 * or falls back to home mode, and code 2 shows Welcome.
	 */
	public void handleKey(int keyCode){
		if (keyInterceptor != null) {
			if (keyInterceptor.intercept(keyCode)) return;
		}
		
		switch (keyCode) {
		case 0: // back
			// A type 1 entry's StackActivity handles Back itself; if none runs, the
			// NullPointerException falls back to home mode.
			if ((((StackEntry) stack.get(currentIndex)).type == 1)) {	
				try {
					Activity a = localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id);
					a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
				} catch (NullPointerException npe) {
					npe.printStackTrace();
					Log.v(tag, "Activity is null!!");
					switchMode(0);
				}
			}
			else {
				switchMode(0);
			}
			break;

		case 2:
			try {
				// From home a fresh entry 1 is built; elsewhere Welcome is pushed with
				// pushActivityUnique onto the current stack.
				if (currentIndex == 0) {
					openActivityWithData(packageName, "app.scm.main.welcome.Welcome", mainMenuIndex, null);
				} else {
					((StackActivity)localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id)).pushActivityUnique (packageName, "app.scm.main.welcome.Welcome", null);				
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// The bottom bar state is set to 2 even when opening Welcome threw.
			controller.getBottomBar().setState(2);
			break;
		}
	}
	
	/** Pops entries off the current stack (StackActivity.popBack; at least one). */
	public void popActivities(int count) {
		((StackActivity) localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id)).popBack(count);
	}

	/**
	 * Returns the top activity of the current stack, or null when no StackActivity runs under the
	 * current entry's id; the listeners cast the result to ScrollController.
	 */
	public Activity currentActivity() {
		StackActivity currentStack = (StackActivity)localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id);
		return (currentStack != null ? currentStack.getCurrentActivity() : null);
	}
	
	/**
	 * Hides both bars and stretches the middle layout from the top edge by editing its existing
	 * layout params.
	 */
	public void hideBars() {
		topLayout.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
		lp.topMargin = 0;
		lp.height = RelativeLayout.LayoutParams.FILL_PARENT;
	}
	
	public void showBars() {
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) middleLayout.getLayoutParams();
		// getHeight is 0 until the top layout has been laid out, which would leave no margin.
		lp.topMargin = topLayout.getHeight();
		lp.height = RelativeLayout.LayoutParams.FILL_PARENT;;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
	}
	
	/**
	 * Sets up the layout, the bars and the activity stacks.
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
		context = this;
		scmApp = (ScmApplication)getApplication();

		// check to see if this is a clean launch or a resume from the history stack
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			Log.v(tag, "launched from history");
			scmApp.startScm();
		}

		// mark the setup wizard as done
		SettingsList.setSetupWizardDone(getApplicationContext(), true);
		
	    DebugLog.logDebug(this, "onCreate");
	    
    	// Auto-rotation is switched on system-wide, then off again with landscape locked while USB
    	// is connected; writing these settings needs the WRITE_SETTINGS permission.
    	Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
	    if(SystemUtils.isUsbConnected(getApplicationContext())){
	    	DebugLog.logDebug(this, "Screen Orientation : Fix to LANDSCAPE, Disable Rotation");
	    	setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	    	Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);    	
	    }
	    
		setContentView(R.layout.main);
		
		introLayout = (RelativeLayout) findViewById(R.id.intro_layout);
		fullLayout = (RelativeLayout) findViewById(R.id.full_layout);
	    
	    // Dimensions are truncated to whole pixels, e.g. 52.5 px becomes 52.
	    topHeight = (int)getResources().getDimension(R.dimen.top_home_height);
	    detailHeight = (int)getResources().getDimension(R.dimen.top_detail_height);
	    localHeight = (int)getResources().getDimension(R.dimen.top_local_height);
	    composerHeight = (int)getResources().getDimension(R.dimen.top_msg_composer_height);
	    middleLayout = (LinearLayout) findViewById(R.id.middle_layout);
	    topLayout = (LinearLayout) findViewById(R.id.top_layout);
	    bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
	    
	    scmApp.setPopupParentView(fullLayout);
	    localActivityManager = getLocalActivityManager();

	    // Stack entries must exist before anything opens an activity or switchMode reads them.
	    initStack();

		/* ********************************
		 * Top Bar
		 */
		Intent intent = new Intent (this, TopBar.class);
		// The bars run as embedded activities under the fixed ids "TopBar" and "BottomBar", and
		// their decor views go into the bar layouts.
		Window window = localActivityManager.startActivity("TopBar", intent);
		topBarView = window.getDecorView();
		TopBar topBar = (TopBar)localActivityManager.getActivity("TopBar");
		/* *******************************
		 * Bottom Bar
		 */
		Intent intent2 = new Intent (this, BottomBar.class);
		window = localActivityManager.startActivity("BottomBar", intent2);
		bottomBarView = window.getDecorView();
		BottomBar bottomBar = (BottomBar)localActivityManager.getActivity ("BottomBar");

		// Home is null here and set later; the controller must be registered before the loading
		// handler or listeners call getMainActivityHolder.
		controller = new ScmComponents(topBar, bottomBar, null, this);
		scmApp.setMainActivityHolder(controller);
		
		// Add Top Bar
		topLayout.addView(topBarView);
		bottomLayout.addView(bottomBarView);
		
		// Show loading screen only one time!!
		if (!loaded) {
			// Message 101 shows the intro at once and 100 follows 3000 ms later to reveal the
			// interface.
			handler.sendEmptyMessage(101);
			handler.sendEmptyMessageDelayed(100, 3000);
			loaded = true;
		} else {
			// Later creations skip the intro and do the steps of message 100 at once, but call
			// showWarning with 2000 instead of only marking the warning shown.
			DebugLog.logDebug(ScmMain.class, "FINISH_LOADING");
			scmApp.showWarning(true, 2000);
			introLayout.setVisibility(View.GONE);
			fullLayout.setVisibility(View.VISIBLE);
			Activity home = openActivity(packageName, "app.scm.main.home.Home", 0);
			controller.setHome(((Home)home));
			
			switchMode(0);
			// Go to Welcome.
			DebugLog.logDebug(ScmMain.class, "Welcome is already showing");
			openActivityWithData(packageName, "app.scm.main.welcome.Welcome", 1, "true");
			controller.getBottomBar().setState(2);
		}
		// Asks the application to finish its primary and secondary activities once setup is done.
		scmApp.finishPrimaryActivity();
		scmApp.finishSecondaryActivity();
	}

	/**
	 * Builds the exit dialog for id 1001 only; any other id returns null. The positive button is
	 * labelled cancel and keeps the app open, the negative is labelled ok and finishes it.
	 */
	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        
        switch(id) {
	    case 1001: // Exit Standalone Mode

	        DialogBuilder builder = new DialogBuilder(this, 0);
	        builder.setTitle(getString(R.string.main_exit) + " " + getString(R.string.app_name));
	        builder.setMessage(getString(R.string.exit_driveLink));
	        builder.setPositiveButton(getString(R.string.cancel), new CancelExitListener(this));
	        builder.setNegativeButton(getString(R.string.ok), new ConfirmExitListener(this));

	        dialog = builder.create();
	        // The key listener resets scrolling when Back closes the dialog instead of a button.
	        dialog.setOnKeyListener(new ExitKeyListener(this));
	        
	        break;
        }
        
        return dialog;
    }
	
	
	/**
	 * Destroy current activity object
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	public void onDestroy () {
	    super.onDestroy();
	    DebugLog.logDebug(this, "onDestroy()");
		Log.v(tag, "onDestroy");
	  
		scmApp.setWarningShown(false);
				
		// The teardown and restart run only in debug mode and only when onPause has not already
		// done them.
		if (!finishing) {
			if(scmApp.isDebugMode()){
			    Welcome.release();
			    scmApp.stopMonitorThread();
			    scmApp.stopScm();
			    
				localActivityManager.removeAllActivities();
				DebugLog.logDebug(this, "onDestroy() : Call requestKillProcess");
				SystemUtils.restartApp(this);
			}
		}
	}

	/**
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		Log.e(tag, "onKeyDown");
		// super.onKeyDown runs for every key before the custom handling, and its result is
		// ignored.
		super.onKeyDown (keyCode, event);
		StackActivity currentStack;
		
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On the home entry Back shows the exit dialog only in standalone mode; otherwise
			// nothing happens and false is returned.
			if (currentIndex == homeIndex) {
				if(ScmApplication.isStandaloneMode())
				{
					showDialog(1001);
				}
			}				
			else if (((StackEntry) stack.get(currentIndex)).type == 1) {
				Activity a = localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id);
				a.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			}
			else {
				switchMode (0);
			}					
		}
		else if (keyCode == KeyEvent.KEYCODE_CALL) {						
			currentStack = (StackActivity)localActivityManager.getActivity(((StackEntry) stack.get(currentIndex)).id);	
			String number = null;
			Activity a = (currentStack != null ? currentStack.getLocalActivityManager().getActivity("app.scm.main.phone.PhoneDial") : null);
			
			// The number defaults to MediaQueries.getPhoneNumber, and a PhoneDial in the current
			// stack overrides it with its dialed digits; a null or empty number places no call.
			number = MediaQueries.getPhoneNumber(context);
			
			if (a != null) {
				currentStack.onKeyDown(KeyEvent.KEYCODE_CALL, null);
				PhoneDial dialer = (PhoneDial) a;
				number = dialer.getDialedNumber().toString();
			}
			
			if (number != null && !(number.equals(""))) {
				SystemUtils.callNumber(context, number);
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_MENU) {	
			// Menu is consumed here and goes no further.
			return true;
		}
		// For Volume Keys
		else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
				|| (keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
			StackActivity currentStackActivity = (StackActivity)localActivityManager
					.getActivity(((StackEntry) stack.get(currentIndex)).id);
			if (currentStackActivity == null) {
				return false;
			}
			LocalActivityManager slam = currentStackActivity
					.getLocalActivityManager();
			Activity activity = slam
					.getActivity("app.scm.main.music.MusicAllSongs");
			Activity activity2 = slam
					.getActivity("app.scm.main.settings.SettingsControl");
			// val is the volume step: -1 for down, +1 for up.
			int val = 0;
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
				val = -1;
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				val = 1;
			}
			// MusicAllSongs takes precedence over SettingsControl when both are in the stack; with
			// neither, the key falls through to return false.
			if (activity != null) {
				boolean result = ((MusicAllSongs) activity).updateVolumeBars(val);
				((MusicAllSongs) activity).volumeControl();
				return result;
			} else if (activity2 != null) {
				((SettingsControl) activity2).adjustVolume(val);
				return true;
			}
		}	

		// Keys not handled above, Back and Call included, return false.
		return false;
	}
	
	/**
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
	    DebugLog.logDebug(this, "onPause()");
		Log.v(tag, "onPause");
		super.onPause();
	    
		TopBar topBar = null;
		if (controller != null) {
			topBar = controller.getTopBar();
		}
		
		// Weather updates stop while paused and restart in onResume.
		if(topBar != null){
			topBar.stopWeatherUpdates();
		}

		scmApp.pauseScm();
		// The current stack activity gets refresh() on pause and reset() on resume; both casts
		// require it to implement ScrollController.
		if (controller != null) {
			Activity currentActivity = controller.getMain().currentActivity();
			if (currentActivity != null) {
				((ScrollController)currentActivity).refresh();
			}		
		}
		{
			// When finishing, releases Welcome, stops SCM, destroys every embedded activity and
			// restarts the app, then sets finishing so onDestroy does not repeat this.
			if (isFinishing()) {
				DebugLog.logDebug(this, "onPause() : isFinishing");
				Log.v(tag, "onPause: finishing");
				
			    Welcome.release();
			    scmApp.stopScm();
				
				localActivityManager.removeAllActivities();
				DebugLog.logDebug(this, "onPause() : Call requestKillProcess");						
				SystemUtils.restartApp(this);
				finishing = true;							
			}
		}
	}

	@Override
	protected void onResume() {
		DebugLog.logDebug(this, "onResume()");
		Log.v(tag, "onResume");
		super.onResume();
		
		scmApp.resumeScm();
		if (controller != null) {
			// Home is null until entry 0 has been opened, e.g. while the 3000 ms loading screen is
			// still up.
			Home home = controller.getHome();
			if (home != null) {
				home.refreshPhoneContext();
			}					
		}
		
		if (controller != null) {
			// During the loading screen no stack runs under the current id, so currentActivity
			// returns null and nothing is reset.
			Activity currentActivity = controller.getMain().currentActivity();
			if (currentActivity != null) {
				((ScrollController)currentActivity).reset();
			}
		}

		TopBar topBar = null;
		if (controller != null) {
			topBar = controller.getTopBar();
		}
		
		if(topBar != null){
			topBar.refreshWeatherUpdates();		
		}
	}
	
	@Override
	protected void onStop(){
		Log.v(tag, "onStop");
		DebugLog.logDebug(this, "onStop()");
		// Disables the application's auto start each time the group stops.
		scmApp.setAutoStartEnabled(false);		
		super.onStop();
	}
}
