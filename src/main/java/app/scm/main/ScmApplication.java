/*
 * Keeps the process-wide session state for the car-link mode. startScm gathers system services,
 * registers receivers, starts the music and voice services, and builds the popups and text to
 * speech. stopScm undoes these steps in turn and broadcasts a shutdown intent. startTmsService
 * switches connectionMode from 1 (standalone) to 0 once USB is connected: it binds the connection
 * service, applies the saved music volume and starts the activity monitor thread.
 * updatePopupVisibility combines vehicle motion, the popup parent view and a motion callback.
 * speak, stopSpeech and onUtteranceCompleted share musicPausedForSpeech to pause music during
 * speech and resume it afterwards. startScm must run before stopScm and speak, since both use the
 * managers and objects it creates.
 */
package app.scm.main;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmComponents;
import app.scm.common.api.sound.SoundManager;
import app.scm.common.image.PrefsUtils;
import app.scm.common.image.SystemUtils;
import app.scm.data.MediaQueries;
import app.scm.data.SettingOption;
import app.scm.data.SettingsList;
import app.scm.service.CallReceiver;
import app.scm.service.CallStateListener;
import app.scm.service.MediaButtonIntentReceiver;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Holds app-wide state: connection mode, motion and warning popups, text to speech, wake lock,
 * volume and receivers. startScm and stopScm set this state up and tear it down.
 */
public class ScmApplication extends Application implements TextToSpeech.OnInitListener,
		TextToSpeech.OnUtteranceCompletedListener {
	static boolean sInitialized = false;
	static boolean sSuspended = false;
	/**
	 * Non-null only while a monitor thread runs; startMonitorThread creates it and
	 * stopMonitorThread clears it.
	 */
	private ActivityMonitorThread actMonitor;
	/**
	 * Holds the auto-rotate setting as 0 or 1, recorded by startScm and written back by stopScm.
	 */
	private int originalRotationSetting;
	private ComponentName mServiceComponent;
	private ServiceConnection mServiceConn;
	public static boolean sDebugEnabled = false;
	private CallReceiver mCallReceiver;
	private BroadcastReceiver mMLServerIntent;
	private BroadcastReceiver mUsbReceiver;
	/**
	 * 1 means standalone and 0 is set by startTmsService; isStandaloneMode and restoreVolume
	 * branch on it.
	 */
	public static int connectionMode = 1; // We will set standalone mode as
											// default and change according to
											// USB connection
	String dbArray[];
	private CallStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	private KeyguardManager.KeyguardLock mKeyguardLock;
	/**
	 * Set when speak paused music, so that stopSpeech or onUtteranceCompleted resumes only music
	 * that speech itself paused.
	 */
	private boolean musicPausedForSpeech = false;
	/**
	 * Cached rate last passed to tts, so speak calls setSpeechRate only when the user setting has
	 * changed.
	 */
	float speechRate;
	private boolean ttsReady = false;
	private Activity primaryActivity;
	private Activity secondaryActivity;
	private OnToggleListener motionCallback;
	private OnActionListener speechCallback;
	/**
	 * Keyed by Context, so registering again for the same context replaces its listener instead of
	 * adding a second one.
	 */
	private final HashMap<Context, OnEventListener> contextCallbacks;
	private final Handler warningHandler;
	private PopupWindow motionPopup;
	PopupWindow usbWarningPopup;
	private PopupWindow smallMotionPopup;
	private int popupOffset;
	private int smallPopupOffset;
	/**
	 * Chooses which of the two motion popups updatePopupVisibility shows; setMotionCallback resets
	 * it to false.
	 */
	private boolean useSmallPopup;
	boolean warningEnabled;
	PopupWindow tetheringWarningPopup;
	boolean vehicleInMotion;
	private final String tmInitServiceName = "TMInitService";
	private View popupParentView;
	ScmComponents mainActivityHolder;
	Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	boolean usbConnected;
	private MediaButtonIntentReceiver mediaButtonIntentReceiver;
	private ComponentName musicServiceName;
	boolean autoStartEnabled;
	TextToSpeech tts;
	SoundManager apiHelper;
	boolean usbPluggedIn;
	private AudioManager audioManager;
	/**
	 * Music volume read in startScm, put back by restoreVolume when the session stops.
	 */
	private int originalVolume;
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
	boolean debugMode;
	PowerManager.WakeLock wakeLock;
	private final String logTag = "ScmApplication";
	
	public ScmApplication() {
		// The lifecycle callbacks created here are registered only later, in onCreate.
		this.contextCallbacks = new HashMap<Context, OnEventListener>();
		this.musicPausedForSpeech = false;
		this.speechRate = 1f;
		this.ttsReady = false;
		this.usbConnected = false;
		this.primaryActivity = null;
		this.secondaryActivity = null;
		this.usbPluggedIn = false;
		this.lifecycleCallbacks = new LifecycleCallbacks(this);
		this.autoStartEnabled = true;
		this.warningEnabled = true;
		this.originalRotationSetting = 0;
		this.warningHandler = new DisclaimerHandler(this);
		this.mServiceConn = new CarLinkConnection();
		return;
	}

	/**
	 * Maps the stored setting to a rate: SLOW gives 0.75, FAST gives 1.25, and NORMAL or any other
	 * value keeps 1.
	 */
	private float getSpeechRate() {
		float rate = 1f;
		String speechRate = SettingsList.getSpeechRate(this);
		if (speechRate.equals(SettingOption.SLOW.name())) {
			rate = 0.75f;
		}
		else {
			if (!speechRate.equals(SettingOption.NORMAL.name())) {
				if (speechRate.equals(SettingOption.FAST.name())) {
					rate = 1.25f;	
				}
			}
		}
		return rate;
	
	}

	/**
	 * Example: in motion, with a callback returning false and useSmallPopup true, the large popup
	 * is dismissed and the small one is shown at smallPopupOffset below the top centre. If the
	 * callback returns true, or the vehicle stops, both popups are dismissed.
	 */
	final void updatePopupVisibility() {
		boolean showMotionPopup;
		// Returning here leaves any popup as it is, since showAtLocation needs an anchor view.
		if (this.vehicleInMotion && (this.popupParentView == null)) {
			Log.w(this.logTag, "The vehicle is in motion. But parent view for popup isn\'t set yet.");
			return;
		}
		
		showMotionPopup = true;
		// a callback returning true suppresses the motion popup
		if (this.motionCallback != null) {
			showMotionPopup = !this.motionCallback.onToggle(this.vehicleInMotion);
		}
		
		if ((this.vehicleInMotion) && (showMotionPopup)) {
			try {
				// The two popups never show together: each branch dismisses the other size before
				// showing its own.
				if (!this.useSmallPopup) {
					if (this.smallMotionPopup.isShowing()) {
						this.smallMotionPopup.dismiss();
					}
					if (!this.motionPopup.isShowing()) {
						this.motionPopup.showAtLocation(this.popupParentView, Gravity.TOP
								| Gravity.CENTER_HORIZONTAL, 0, this.popupOffset);
					}
				}
				else {
					if (this.motionPopup.isShowing()) {
						this.motionPopup.dismiss();
					}
					if (!this.smallMotionPopup.isShowing()) {
						this.smallMotionPopup.showAtLocation(this.popupParentView, Gravity.TOP
								| Gravity.CENTER_HORIZONTAL, 0, this.smallPopupOffset);
					}
				}
			}
			catch (Exception ex) {
				Log.w(this.logTag, ex.getMessage());
			}
		}
		// The popups may still be null here, because startScm calls setStateByUsb before
		// createPopups; hence the null checks.
		try {
			if (!showMotionPopup || this.vehicleInMotion == false) {
				if ((this.motionPopup != null) && (this.motionPopup.isShowing())) {
					this.motionPopup.dismiss();
				}
				if ((this.smallMotionPopup != null) && (this.smallMotionPopup.isShowing())) {
					this.smallMotionPopup.dismiss();
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stream 3 is the music stream. A negative stored value falls back to level 9, otherwise the
	 * level saved by restoreVolume is applied; flag 0 shows no volume UI.
	 */
	private void applySavedVolume() {
		int i = PrefsUtils.getInt(ScmApplication.this.getApplicationContext(), "ScmApplication", "MIRRORLINK_VOLUME");
		if (i < 0) {
			ScmApplication.this.audioManager.setStreamVolume(3, 9, 0);
		}
		else {
			ScmApplication.this.audioManager.setStreamVolume(3, i, 0);
		}
		return;
	}

	private void restoreVolume() {
		// Only in mode 0, which startTmsService sets: the current music volume is saved for the
		// next applySavedVolume, and the level read in startScm is put back.
		if (connectionMode == 0) {
			// Example: startScm reads 5 and the user raises the volume to 12 during the session;
			// 12 is saved for the next applySavedVolume and 5 is restored.
			int i = ScmApplication.this.audioManager.getStreamVolume(3);
			PrefsUtils.putInt(ScmApplication.this.getApplicationContext(), "ScmApplication", "MIRRORLINK_VOLUME", i);
			audioManager.setStreamVolume(3, originalVolume, 0);
		}
		return;
	}

	private void releaseWakeLock() {
		// Checking isHeld avoids releasing a lock that is not held; the field is cleared in either
		// case.
		if (wakeLock != null && wakeLock.isHeld()) {
			DebugLog.logDebug(this, "releaseWakeLock() " + wakeLock.toString());
			this.wakeLock.release();
		}
		this.wakeLock = null;
		return;
	}

	private void acquireWakeLock() {
		DebugLog.logDebug(this, "acquireWakeLock()" + "release Lock!!");
		// Releasing first means that repeated calls from setStateByUsb and resumeScm leave only
		// the newest lock held.
		releaseWakeLock();
		boolean usbConnected = SystemUtils.isUsbConnected(getApplicationContext());
		boolean isStandaloneMode = ScmApplication.isStandaloneMode();
		// 0x1A is the value of PowerManager.FULL_WAKE_LOCK, matching the "FULL LOCK" log below;
		// the lock is not reference-counted against earlier ones because each earlier lock was
		// released above.
		wakeLock = ((PowerManager) ScmApplication.this.getSystemService("power")).newWakeLock(0x1A, "Tag");
		this.wakeLock.acquire();
		DebugLog.logDebug(this, new StringBuilder().append("acquireWakeLock() USB : ").append(usbConnected ? "connected" : "disconnected  ").append("STANDALONE : ").append(isStandaloneMode ? "SA Mode" : "ML Mode").toString());
		DebugLog.logDebug(this, "acquireWakeLock() " + this.wakeLock.toString());
		DebugLog.logDebug(this, "acquireWakeLock() " + " FULL LOCK");
		return;
	}

	public static void setMode(int arg0) {
		connectionMode = arg0;
		return;
	}

	/**
	 * True only for mode 1; mode 0, set by startTmsService, gives false.
	 */
	public static boolean isStandaloneMode() {
		boolean isStandAlone;
		if (connectionMode == 1) {
			isStandAlone = true;
		}
		else {
			isStandAlone = false;
		}
		return isStandAlone;
	}

	/**
	 * Requires mKeyguardLock, which startScm creates just before calling this. True disables the
	 * keyguard and queues the warning popup. False clears the plugged-in flag, hides the warnings,
	 * re-enables the keyguard, stops the monitor thread, clears motion and finishes the main
	 * activity if a holder is set. Both paths end by refreshing the popups and taking a fresh wake
	 * lock.
	 */
	final void setStateByUsb(boolean red) {
		if (red) {
			mKeyguardLock.disableKeyguard();
			if (!(SystemUtils.isBootloaderMatch())) {
				handleUsbNotConnected();
			}
			setWarningShown(true);
		}
		else {
			clearUsbConnected();
			setWarningShown(false);
			mKeyguardLock.reenableKeyguard();
			stopMonitorThread();
			vehicleInMotion = false;
			if (this.mainActivityHolder != null) {
				// Needs the holder to return a main activity; setMainActivityHolder must have been
				// given one.
				this.mainActivityHolder.getMain().finish();
			}
		}
		updatePopupVisibility();
		DebugLog.logDebug(this, "setStateByUsb()" + " Lock request!!");
		acquireWakeLock();
		return;
	}

	/**
	 * Builds four popups. Two motion popups inflate the same layout at different heights and are
	 * non-focusable. Two full-screen focusable warning popups use the warning layout; the
	 * tethering one replaces its text and both wire their agree and disagree buttons.
	 */
	private void createPopups() {
		LayoutInflater inflater;
		View vehicle_motion_layout;
		View motionView;
		ViewGroup.LayoutParams layoutParams;
		Button button;
		inflater = (LayoutInflater) ScmApplication.this.getSystemService("layout_inflater");
		vehicle_motion_layout = inflater.inflate(R.layout.vehicle_motion_layout, null);
		motionView = vehicle_motion_layout.findViewById(R.id.vehicle_motion);
		layoutParams = motionView.getLayoutParams();
		layoutParams.height = ((int) ScmApplication.this.getResources().getDimension(
				R.dimen.vehicle_motion_popup_height));
		motionView.setLayoutParams(layoutParams);
		// -2 is WRAP_CONTENT; the false flag leaves the popup unfocusable, so touches still reach
		// the screen below.
		ScmApplication.this.motionPopup = new PopupWindow(vehicle_motion_layout, -2, -2, false);
		vehicle_motion_layout = inflater.inflate(R.layout.vehicle_motion_layout, null);
		motionView = vehicle_motion_layout.findViewById(R.id.vehicle_motion);
		layoutParams = motionView.getLayoutParams();
		layoutParams.height = ((int) ScmApplication.this.getResources().getDimension(
				R.dimen.vehicle_motion_small_popup_height));
		motionView.setLayoutParams(layoutParams);
		ScmApplication.this.smallMotionPopup = new PopupWindow(vehicle_motion_layout, -2, -2, false);
		ScmApplication.this.popupOffset = ((int) ScmApplication.this.getResources().getDimension(
				R.dimen.vehicle_motion_popup_offset));
		ScmApplication.this.smallPopupOffset = ((int) ScmApplication.this.getResources().getDimension(
				R.dimen.vehicle_motion_small_popup_offset));
		ScmApplication.this.motionPopup.setOutsideTouchable(true);
		// Motion Popup Over
		vehicle_motion_layout = inflater.inflate(R.layout.warning_popup_layout, null);
		// -1 is MATCH_PARENT and true makes it focusable, so the warning covers the screen and
		// takes input until a button is pressed.
		ScmApplication.this.usbWarningPopup = new PopupWindow(vehicle_motion_layout, -1, -1, true);
		ScmApplication.this.usbWarningPopup.setOutsideTouchable(false);
		button = (Button) vehicle_motion_layout.findViewById(R.id.agree);
		button.setOnClickListener(new DisclaimerAgreeClickListener(this));
		button = (Button) vehicle_motion_layout.findViewById(R.id.disagree);
		button.setOnClickListener(new DisclaimerDisagreeClickListener(this));
		
		// Tethering
		vehicle_motion_layout = inflater.inflate(R.layout.warning_popup_layout, null);
		ScmApplication.this.tetheringWarningPopup = new PopupWindow(vehicle_motion_layout, -1, -1, true);
		ScmApplication.this.tetheringWarningPopup.setOutsideTouchable(false);
		
		TextView text = (TextView) vehicle_motion_layout.findViewById(R.id.warning);
		text.setText(R.string.use_usb_tethering_noti);
		((Button) vehicle_motion_layout.findViewById(R.id.agree)).setOnClickListener(new UsbTetheringAgreeClickListener(this));
		((Button) vehicle_motion_layout.findViewById(R.id.disagree)).setOnClickListener(new UsbTetheringDismissClickListener(this));
		return;
	}

	private void handleUsbNotConnected() {
		return;
	}

	private void clearUsbConnected() {
		this.usbPluggedIn = false;
		return;
	}

	final void releaseResources() {
	}

	/**
	 * Each receiver created here is unregistered by stopScm in its own try block. Calling this
	 * twice without stopScm leaves the earlier instances registered, since the fields are
	 * overwritten.
	 */
	private void registerReceivers() {
		IntentFilter intentFilter;
		this.mCallReceiver = new CallReceiver();
		this.mediaButtonIntentReceiver = new MediaButtonIntentReceiver();
		this.mMLServerIntent = new ScmActionReceiver(this);
		this.mUsbReceiver = new UsbStateReceiver(this);
		this.audioFocusChangeListener = new AudioFocusChangeListener(this);
		intentFilter = new IntentFilter("samsung.intent.action.LAUNCH_MIRRORLINK_MAIN_HOME");
		intentFilter.addAction("org.mls.contentrules");
		intentFilter.addAction("samsung.intent.action.LAUNCH_MIRRORLINK_INIT_SERVICE");
		this.registerReceiver(ScmApplication.this.mMLServerIntent, intentFilter);
		DebugLog.logDebug(this, "onCreate() : MLServerIntent Receiver registered");
		intentFilter = new IntentFilter("android.hardware.usb.action.USB_STATE");
		this.registerReceiver(mUsbReceiver, intentFilter);
		DebugLog.logDebug(this, "onCreate() : android.hardware.usb.action.USB_STATE Receiver registered");
		intentFilter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
		this.registerReceiver(ScmApplication.this.mCallReceiver, intentFilter);
		DebugLog.logDebug(this, "onCreate() : android.intent.action.NEW_OUTGOING_CALL Receiver registered");
		intentFilter = new IntentFilter("android.intent.action.MEDIA_BUTTON");
		this.registerReceiver(mediaButtonIntentReceiver, intentFilter);
		DebugLog.logDebug(this, "onCreate() : android.intent.action.MEDIA_BUTTON Receiver registered");
		return;
	}

	/**
	 * Reads a public static int through reflection, so the object passed to getInt is ignored.
	 * When the field does not exist on the platform, 0 is returned and OR-ing it into window flags
	 * adds nothing.
	 */
	private int getMultiWindowTrayFlag() {
		int i1;
		i1 = 0;
		try {
			Field field = WindowManager.LayoutParams.class.getField("PRIVATE_FLAG_DISABLE_MULTI_WINDOW_TRAY_BAR");
			if (field != null) {
				i1 = field.getInt(field);
			}
		}
		catch (NoSuchFieldException e) {
		}
		catch (IllegalAccessException e1) {
		}
		return i1;
	}

	/**
	 * Keeps one primary activity: the previous one is finished before the new one is stored. The
	 * context must be an Activity, or the cast throws ClassCastException.
	 */
	public void setTopActivity(Context context) {
		
		if (this.primaryActivity != null) {
			this.primaryActivity.finish();
		}
		this.primaryActivity = (Activity) context;
		
		return;
	}

	public void addContextListener(Context context, OnEventListener listener) {
		this.contextCallbacks.put(context, listener);
		return;
	}

	public void setPopupParentView(View popupParentView) {
		this.popupParentView = popupParentView;
		return;
	}

	public void setMainActivityHolder(ScmComponents mainActivityHolder) {
		this.mainActivityHolder = mainActivityHolder;
		return;
	}

	public void setSpeechCallback(OnActionListener speechCallback) {
		this.speechCallback = speechCallback;
		return;
	}

	public void setMotionCallback(OnToggleListener motionCallback) {
		this.motionCallback = motionCallback;
		this.useSmallPopup = false;
		// Refreshes at once so that a newly registered callback can suppress or allow a popup for
		// the current motion state.
		this.updatePopupVisibility();
		

		return;
	}

	public void setMotionCallbackAndPopup(OnToggleListener motionCallback, boolean useSmallPopup) {
		this.motionCallback = motionCallback;
		this.useSmallPopup = useSmallPopup;
		this.updatePopupVisibility();
		
		return;
	}

	public void notifyPhoneEvent(String phoneNumber) {
		// Requires the listener that startScm creates.
		this.phoneStateListener.setIncomingNumber(phoneNumber);
		return;
	}

	public void speak(String text, boolean musicPause) {
		
		MusicService music;

		Log.e(this.logTag,text);

		// In this branch nothing is spoken; the speech callback runs directly, as
		// onUtteranceCompleted would run it after speech.
		if (SystemUtils.isDcmSalesCode()) {
			if (this.speechCallback != null) {
				this.speechCallback.onAction();
			}
		}
		else {
			float speechRate = this.getSpeechRate();
			if (this.speechRate != speechRate) {
				Log.v(this.logTag, "tts speech rate is changed(" + this.speechRate + " > " + speechRate + ")");
				this.speechRate = speechRate;
				this.tts.setSpeechRate(this.speechRate);
			}
			HashMap<String, String> myHashAlarm = new HashMap<String, String>();
			// The id "Speak" is what onUtteranceCompleted matches before calling the speech
			// callback.
			myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "Speak");
			if ((text != null) && !(text.equals(""))) {
				// Queue mode 0 is QUEUE_FLUSH, so new text cuts off any speech still playing. Null
				// or empty text speaks nothing, yet music may still be paused and focus requested
				// below.
				this.tts.speak(text, 0, myHashAlarm);
			}
			music = (MusicService) MusicService.getAppContext();
			if (musicPause && music.isPlaying()) {
				music.dispatchAction(PlaybackAction.PAUSE);
				this.musicPausedForSpeech = true;
			}
			requestAudioFocus();
		}
		return;
	}

	public void setAutoStartEnabled(boolean autoStartEnabled) {
		this.autoStartEnabled = autoStartEnabled;
		return;
	}

	/**
	 * Hiding dismisses both warning popups immediately. Showing clears warningEnabled and posts
	 * message 0x11 to the handler when USB was not marked plugged in, or 1 when it was, after
	 * delay milliseconds when delay is not zero.
	 */
	public void showWarning(boolean visible, int delay) {
		int duration;
		duration = 0;
		if (!visible) {
			try {
				if (this.usbWarningPopup != null && this.usbWarningPopup.isShowing()) {
					this.usbWarningPopup.dismiss();
				}
				if ((this.tetheringWarningPopup != null) && (this.tetheringWarningPopup.isShowing())) {
					this.tetheringWarningPopup.dismiss();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		this.warningEnabled = false;
		if (this.usbPluggedIn == false) {
			duration = 0x11;
		}
		else {
			duration = 1;
		}

		if (delay != 0) {
			this.warningHandler.sendEmptyMessageDelayed(duration, delay);
		}
		else {
			this.warningHandler.sendEmptyMessage(duration);
		}
		return;
	}

	/**
	 * Does nothing unless USB is connected.
	 */
	public void startTmsService() {

		if (SystemUtils.isUsbConnected(ScmApplication.this.getApplicationContext())) {
			ScmApplication.this.usbPluggedIn = true;
			try {
				if (this.tetheringWarningPopup != null && this.tetheringWarningPopup.isShowing()) {
					this.tetheringWarningPopup.dismiss();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			DebugLog.logDebug(this, "onCreate() : com.sec.android.tmserver.service.TMS_SERVICE_ACTION startService & bind");
			Intent intent = new Intent("com.sec.android.tmserver.service.TMS_SERVICE_ACTION");
			// A service intent must name its component: the one installed for the action, if any.
			ResolveInfo service = getPackageManager().resolveService(intent, 0);
			if (service != null) {
				intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
				mServiceComponent = startService(intent);
				// Flag 0 means the bind does not create the service itself; startService above is
				// what starts it.
				boolean ret_bind = this.bindService(intent, ScmApplication.this.mServiceConn, 0);
				if (ret_bind == false) {
					DebugLog.logDebug(this, new StringBuilder().append(this.getClass().getName()).append("Can't bind service").toString());
				}
			} else {
				DebugLog.logDebug(this, "startTmsService() : no car-link service installed");
			}
			ScmApplication.this.applySavedVolume();
			startMonitorThread();
			// The mode changes before notifyListeners so that listeners see non-standalone mode,
			// and before stopScm so that restoreVolume acts.
			ScmApplication.setMode(0);
			ScmApplication.this.notifyListeners();
		}
		return;
	}
	
	/**
	 * Like setTopActivity, but for the second slot: the previous activity is finished before the
	 * new one is stored.
	 */
	public void setSecondaryActivity(Context context) {
		if (this.secondaryActivity != null) {
			this.secondaryActivity.finish();
		}
		this.secondaryActivity = (Activity) context;
		return;
	}

	public void speakWithPause(String speech) {
		this.speak(speech, true);
	}

	public void setWarningShown(boolean visible) {
		this.showWarning(visible, 0);
		return;
	}

	public void finishPrimaryActivity() {
		if (this.primaryActivity != null) {
			this.primaryActivity.finish();
		}
		return;
	}

	public void removeContextListener(Context key) {
		if (this.contextCallbacks.containsKey(key)) {
			this.contextCallbacks.remove(key);
		}
		return;
	}

	public void finishSecondaryActivity() {
		if (this.secondaryActivity != null) {
			this.secondaryActivity.finish();
		}
		return;
	}

	public CallStateListener getPhoneStateListener() {
		return this.phoneStateListener;
	}

	public void notifyListeners() {
		// Listeners are called in HashMap order, which is unspecified; a listener must not add or
		// remove map entries while this loop runs.
		Iterator<OnEventListener> iterator = this.contextCallbacks.values().iterator();
		while (iterator.hasNext()) {
			OnEventListener callback = iterator.next();
			callback.onEvent();
		}
		return;
	}

	public ScmComponents getMainActivityHolder() {
		return this.mainActivityHolder;
	}
	
	/**
	 * Stops speech and resumes music only if speak paused it, so music the user paused stays
	 * paused.
	 */
	public void stopSpeech() {
		if (this.tts != null) {
			this.tts.stop();
		}
		MusicService music = ((MusicService) MusicService.getAppContext());

		if (musicPausedForSpeech) {
			music.dispatchAction(PlaybackAction.PLAY);
			musicPausedForSpeech = false;
		}
		return;
	}

	public boolean isSpeaking() {
		boolean speaking;
		speaking = false;
		// Any exception, including tts not yet created before startScm, yields false.
		try {
			speaking = this.tts.isSpeaking();
		}
		catch (Exception e) {
		}
		return speaking;
	}

	/**
	 * Requires a main activity holder. Setting the language again applies any locale change since
	 * onInit. The flags let the main window show over the lock screen, and the tray flag is 0
	 * where the platform lacks it.
	 */
	public void resumeScm() {

		DebugLog.logDebug(this, "resumeScm()");

		this.setAutoStartEnabled(true);
		if (this.ttsReady) {
			this.tts.setLanguage(this.getResources().getConfiguration().locale);
		}
		this.mainActivityHolder.getMain().getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | this.getMultiWindowTrayFlag());
		DebugLog.logDebug(this, "resumeScm()" + " Lock request!!");
		acquireWakeLock();
		return;
	}

	public void pauseScm() {
		DebugLog.logDebug(this, "pauseScm()" + "release Lock!!");
		releaseWakeLock();
		return;
	}

	/**
	 * Order matters: dbArray must be set before anything calls startMonitorThread. mKeyguardLock
	 * must exist before setStateByUsb uses it. The popups built near the end are still null when
	 * setStateByUsb refreshes them.
	 */
	public void startScm() {

		this.dbArray = MediaQueries.getAppPackageNames(this);
		new InstalledAppChecker(this.getApplicationContext());
		ScmApplication.this.usbConnected = SystemUtils.isUsbConnected(getApplicationContext());
		audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		this.originalVolume = audioManager.getStreamVolume(3);
		this.mKeyguardLock = ((KeyguardManager) this.getSystemService("keyguard")).newKeyguardLock("keyguard");
		this.setStateByUsb(this.usbConnected);
		this.vehicleInMotion = false;
		this.registerReceivers();
		try {
			// Normalised to 0 or 1 so that stopScm writes back a plain on/off value; if the
			// setting is missing, the 0 set in the constructor stays.
			this.originalRotationSetting = Settings.System.getInt(this.getContentResolver(), "accelerometer_rotation");
			if (this.originalRotationSetting != 0) {
				this.originalRotationSetting = 1;
			}
			else {
				this.originalRotationSetting = 0;
			}
		}
		catch (android.provider.Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		// Initialisation is asynchronous: onInit later sets ttsReady and the language. The rate
		// set here is what speak compares against.
		this.tts = new TextToSpeech(this, this);
		this.speechRate = this.getSpeechRate();
		this.tts.setSpeechRate(this.speechRate);
		this.telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		if (this.phoneStateListener == null) {
			this.phoneStateListener = new CallStateListener(this);
		}
		// 32 is PhoneStateListener.LISTEN_CALL_STATE; stopScm passes 0 to stop listening.
		this.telephonyManager.listen(this.phoneStateListener, 32);
		this.createPopups();
		Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The new handler receives the previous default handler, so it can pass uncaught
		// exceptions on after its own handling.
		Thread.setDefaultUncaughtExceptionHandler(new ShutdownExceptionHandler(this, defaultHandler));
		this.apiHelper = SoundManager.getInstance(getApplicationContext());
		DebugLog.logDebug(this, "startScm()");
		// Started once per session; stopScm uses the returned ComponentName to stop it and clears it.
		if (this.musicServiceName == null) {
			this.musicServiceName = this.startService(new Intent(this, MusicService.class));
		}
		// The speech recognizer the Voice screen listens with.
		this.startService(new Intent(this, app.scm.service.VoiceRecoService.class));
		Log.v(this.logTag, "startScm");
		return;
	}

	/**
	 * Undoes startScm, so startScm must have run, because telephonyManager, audioManager and
	 * mKeyguardLock come from it. Each receiver is unregistered in its own try block, because
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
	 * and one failure must not skip the rest.
	 */
	public void stopScm() {

		DebugLog.logDebug(this, "stopScm()");
		DebugLog.logDebug(this, "stopScm()" + "release Lock!!");
		this.releaseWakeLock();
		this.telephonyManager.listen(this.phoneStateListener, 0);
		try {
			if (this.mMLServerIntent != null) {
				this.unregisterReceiver(this.mMLServerIntent);
				DebugLog.logDebug(this, "stopScm() : mMLServerIntent unregisterReceiver!!");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (mUsbReceiver != null) {
				this.unregisterReceiver(mUsbReceiver);
				DebugLog.logDebug(this, "stopScm() : android.hardware.usb.action.USB_STATE Receiver unregistered");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (this.mediaButtonIntentReceiver != null) {
				this.unregisterReceiver(mediaButtonIntentReceiver);
				DebugLog.logDebug(this, "stopScm() : mMediaReceiver unregisterReceiver!!");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (ScmApplication.this.mCallReceiver != null) {
				this.unregisterReceiver(mCallReceiver);
				DebugLog.logDebug(this, "stopScm() : mCallReceiver unregisterReceiver!!");
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		this.audioManager.abandonAudioFocus(this.audioFocusChangeListener);
		if (this.tts != null) {
			this.tts.stop();
			// After shutdown the engine cannot speak; a new TextToSpeech is only made by the next
			// startScm.
			this.tts.shutdown();
		}
		this.mKeyguardLock.reenableKeyguard();
		this.restoreVolume();
		if(this.musicServiceName != null) {
			Intent intent_stop = new Intent();
			intent_stop.setComponent(musicServiceName);
			stopService(intent_stop);
			this.musicServiceName = null;
		}
		// Puts back the auto-rotate value recorded in startScm.
		Settings.System.putInt(this.getContentResolver(), "accelerometer_rotation", this.originalRotationSetting);
		this.finishPrimaryActivity();
		this.releaseResources();
		this.stopMonitorThread();
		// Sent last, after local state is restored, so receivers see a finished teardown.
		this.sendBroadcast(new Intent("samsung.intent.action.SHUTDOWN_MIRRORLINK"));
		DebugLog.logDebug(this, "samsung.intent.action.SHUTDOWN_MIRRORLINKis sent!!");
		Log.v(this.logTag, "stopScm");
		return;
	}

	public boolean isVehicleInMotion() {
		
		return this.vehicleInMotion;
	}

	/**
	 * A thread stopped through stopMonitorThread is replaced by a new one here, since that method
	 * clears the field.
	 */
	public void startMonitorThread() {
		if (this.actMonitor == null) {
			// dbArray is filled only by startScm, so no thread starts before that; while a thread
			// exists, further calls start nothing.
			if (this.dbArray != null) {
				DebugLog.logDebug(ScmApplication.this, "startThread() : ActivityMonitor Thread Started");
				this.actMonitor = new ActivityMonitorThread(this, ScmApplication.this);
				this.actMonitor.start();
			}
			else {
				DebugLog.logDebug(ScmApplication.this, "SCM DB is invalid!! Reinstall SCM application");
			}
		}
		return;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered once per process here, unlike the receivers, which are tied to startScm and
		// stopScm.
		this.registerActivityLifecycleCallbacks(this.lifecycleCallbacks);
		return;
	}

	@Override
	public void onInit(int status) {
		
		if (status == TextToSpeech.SUCCESS) {
			// Marked ready even when the language is unsupported, so resumeScm still retries
			// setLanguage later with the current locale.
			this.ttsReady = true;
			int result = this.tts.setLanguage(this.getResources().getConfiguration().locale);
			if ((result == TextToSpeech.LANG_MISSING_DATA)
					|| (result == TextToSpeech.LANG_NOT_SUPPORTED)) {
				Log.e(this.logTag, "TTS language Error");
			}
			else {
				Log.v(this.logTag, "TTS init Success");
			}
			this.tts.setOnUtteranceCompletedListener(this);
		}
		else {
			Log.e(this.logTag, "TTS init Error");
		}
		return;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// A non-null telephonyManager shows that startScm has run, which stopScm needs.
		if (this.telephonyManager != null) {
			stopScm();
		}
		return;
	}

	@Override
	public void onTerminate() {
		DebugLog.logDebug(this, "onTerminate()");
		Log.v(this.logTag, "onTerminate");
		super.onTerminate();
		
		return;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		Log.e(this.logTag, "onUtteranceCompleted id:" + utteranceId);
		// Only utterances with the id set by speak trigger the callback; music paused for speech
		// resumes after any utterance.
		if (utteranceId.equals("Speak") && this.speechCallback != null) {
			this.speechCallback.onAction();
		}
		MusicService music;
		music = (MusicService) MusicService.getAppContext();
		if (musicPausedForSpeech) {
			music.dispatchAction(PlaybackAction.PLAY);
			musicPausedForSpeech = false;
		}
		return;
	}

	public void stopMonitorThread() {
		if (actMonitor != null) {
			// stopMonitoring is asked to end the thread and the field is cleared without waiting
			// for it.
			DebugLog.logDebug(this, "stopThread() : ActivityMonitor Thread Started");
			actMonitor.stopMonitoring();
			actMonitor = null;
		}
	}
	
	public void requestAudioFocus() {
		// Stream 3 is STREAM_MUSIC and 1 is AUDIOFOCUS_GAIN; stopScm abandons focus with the same
		// listener.
		this.audioManager.requestAudioFocus(this.audioFocusChangeListener, 3, 1);
		return;
	}

	public boolean isWarningEnabled() {
		
		// True from the constructor until showWarning with visible true clears it.
		return this.warningEnabled;
	}

	public boolean isDebugMode() {
		return this.debugMode;
	}
}
