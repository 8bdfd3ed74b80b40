package app.scm.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmComponents;
import app.scm.weather.WeatherData;
import app.scm.weather.WeatherListener;
import app.scm.weather.WeatherManager;

import java.util.Date;

/**
 * The bar above every screen of ScmMain. Layout mode 0 (Home) shows the menu button, the clock,
 * the weather and the voice button; modes 1 and 2 show the current screen's title and info text.
 * Both show the status icons (battery, Wi-Fi, signal, data) and the unread message / missed call
 * badges, kept up to date by TopBarStatusReceiver, TopBarPhoneStateListener and the content
 * observers.
 */
public class TopBar extends Activity implements WeatherListener {

	Context context;
	ScmApplication application;
	ScmComponents appController;

	private int layoutMode = 0;

	LinearLayout homeLayout;
	LinearLayout titleLayout;
	/** The menu button on Home (opens Welcome); screens may give it their own action. */
	public Button homeButton;
	/** The icon button before the title; screens give it their own action. */
	public Button titleIconButton;
	/** The button after the title; screens give it their own action. */
	public Button musicButton;
	Button voiceButton;
	TextView titleText;
	TextView infoText;
	TextView clockText;
	TextView weatherText;

	ImageView batteryIcon;
	ImageView wifiIcon;
	ImageView signalIcon;
	LinearLayout dataLayout;
	TextView dataTypeText;
	ImageView dataIcon;
	/** Data activity direction from TelephonyManager (DATA_ACTIVITY_*). */
	int dataState;

	ImageView messageIcon;
	TextView unreadCountText;

	private String weatherDescription = "";

	private TopBarStatusReceiver statusReceiver;
	private TopBarPhoneStateListener phoneStateListener;
	private TelephonyManager telephonyManager;
	private TopBarSettingsObserver settingsObserver;
	private TopBarRefreshObserver callLogObserver;
	/** Observes MMS; SMS changes reach it through TopBarObserverDelegate. */
	ContentObserver mmsObserver;
	private TopBarObserverDelegate smsObserver;
	/** Recounts unread messages and shows or hides the message icon. */
	Handler delayedHandler;
	/** Counts missed calls; message 1 also raises the Welcome alerts. */
	Handler missedCallsHandler;
	private final Handler clockHandler = new Handler(Looper.getMainLooper());
	private final Runnable clockTick = new Runnable() {
		@Override
		public void run() {
			postClockUpdate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		application = (ScmApplication) getApplication();
		setContentView(R.layout.topbar);

		homeLayout = (LinearLayout) findViewById(R.id.top_home_layout);
		titleLayout = (LinearLayout) findViewById(R.id.top_title_layout);
		homeButton = (Button) findViewById(R.id.top_home_button);
		homeButton.setOnClickListener(new TopBarMenuClickListener(this));
		voiceButton = (Button) findViewById(R.id.top_voice_button);
		voiceButton.setOnClickListener(new TopBarVoiceClickListener(this));
		titleIconButton = (Button) findViewById(R.id.top_title_icon);
		musicButton = (Button) findViewById(R.id.top_music_button);
		titleText = (TextView) findViewById(R.id.top_title_text);
		infoText = (TextView) findViewById(R.id.top_info_text);
		clockText = (TextView) findViewById(R.id.top_clock);
		weatherText = (TextView) findViewById(R.id.top_weather);
		batteryIcon = (ImageView) findViewById(R.id.top_battery);
		wifiIcon = (ImageView) findViewById(R.id.top_wifi);
		signalIcon = (ImageView) findViewById(R.id.top_signal);
		dataLayout = (LinearLayout) findViewById(R.id.top_data_layout);
		dataTypeText = (TextView) findViewById(R.id.top_data_type);
		dataIcon = (ImageView) findViewById(R.id.top_data);
		messageIcon = (ImageView) findViewById(R.id.top_message);
		unreadCountText = (TextView) findViewById(R.id.top_unread_count);

		delayedHandler = new MissedBadgeHandler(this);
		missedCallsHandler = new MissedCallsHandler(this);

		statusReceiver = new TopBarStatusReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(statusReceiver, filter);

		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		phoneStateListener = new TopBarPhoneStateListener(this);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_ACTIVITY
				| PhoneStateListener.LISTEN_DATA_CONNECTION_STATE | PhoneStateListener.LISTEN_SERVICE_STATE
				| PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

		settingsObserver = new TopBarSettingsObserver(this, new Handler());
		getContentResolver().registerContentObserver(Settings.System.getUriFor(Settings.System.TIME_12_24),
				false, settingsObserver);
		callLogObserver = new TopBarRefreshObserver(this, new Handler());
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, callLogObserver);
		mmsObserver = new TopBarRefreshObserver(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://mms"), true, mmsObserver);
		smsObserver = new TopBarObserverDelegate(this, new Handler());
		getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);

		setLayoutMode(0);
		postClockUpdate();
		postDataUpdate();
	}

	@Override
	protected void onDestroy() {
		clockHandler.removeCallbacks(clockTick);
		stopWeatherUpdates();
		try {
			unregisterReceiver(statusReceiver);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		getContentResolver().unregisterContentObserver(settingsObserver);
		getContentResolver().unregisterContentObserver(callLogObserver);
		getContentResolver().unregisterContentObserver(mmsObserver);
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	/** The voice screen has answered: the voice button, disabled by its tap, works again. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		voiceButton.setEnabled(true);
	}

	/** 0 is Home (menu, clock, weather, voice); 1 and 2 show the title and info text, 2 without the info. */
	public void setLayoutMode(int mode) {
		layoutMode = mode;
		if (mode == 0) {
			homeLayout.setVisibility(View.VISIBLE);
			titleLayout.setVisibility(View.GONE);
		} else {
			homeLayout.setVisibility(View.GONE);
			titleLayout.setVisibility(View.VISIBLE);
			infoText.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
		}
	}

	public int getMode() {
		return layoutMode;
	}

	/**
	 * A screen's title (count, the rows it shows at a time, is not shown by the bar); the info
	 * text of the previous screen is cleared.
	 */
	public void setInfoType(int count, String title) {
		titleText.setText(title);
		infoText.setText("");
	}

	/** The info text under the title. */
	public void setText(String text) {
		infoText.setText(text);
	}

	/** The clock, in the phone's 12/24 hour format; it updates itself each minute. */
	void postClockUpdate() {
		clockText.setText(DateFormat.getTimeFormat(context).format(new Date()));
		clockHandler.removeCallbacks(clockTick);
		clockHandler.postDelayed(clockTick, 60000L - System.currentTimeMillis() % 60000L);
	}

	/** Recounts the unread messages and missed calls once the content has settled. */
	void postDataUpdate() {
		delayedHandler.removeMessages(0);
		delayedHandler.sendEmptyMessageDelayed(0, 500L);
		missedCallsHandler.removeMessages(1);
		missedCallsHandler.sendEmptyMessageDelayed(1, 500L);
	}

	/** Unread SMS and MMS in the inbox. */
	int countUnreadTotal() {
		return count(Uri.parse("content://sms/inbox"), "read = ?", new String[] { "0" })
				+ count(Uri.parse("content://mms/inbox"), "read = ?", new String[] { "0" });
	}

	public int getUnreadMessageCount() {
		return countUnreadTotal();
	}

	/** Missed calls not yet seen. */
	public int getUnreadCallLogCount() {
		return count(CallLog.Calls.CONTENT_URI, CallLog.Calls.TYPE + " = ? AND " + CallLog.Calls.NEW + " = ?",
				new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE), "1" });
	}

	private int count(Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(uri, new String[] { "_id" }, selection, args, null);
			return cursor == null ? 0 : cursor.getCount();
		} catch (RuntimeException e) {
			// No such store on this device.
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** status is BatteryManager's (2 = charging), level 0 to 100. */
	void setBatteryIcon(int status, int level) {
		batteryIcon.setImageResource(status == 2 ? R.drawable.info_status_battery_charge
				: R.drawable.info_status_battery);
		batteryIcon.setImageLevel(Math.max(0, Math.min(100, level)) * 100);
	}

	/** level 0 to 4. */
	void setSignalIcon(int level) {
		signalIcon.setImageLevel(Math.max(0, Math.min(4, level)) * 2500);
	}

	/** Shows the data area with the mobile network type (TelephonyManager.NETWORK_TYPE_*). */
	void setConnectionIcon(int subtype) {
		String type;
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			type = "G";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			type = "E";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			type = "H";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			type = "4G";
			break;
		default:
			type = "3G";
			break;
		}
		dataTypeText.setText(type);
		dataLayout.setVisibility(View.VISIBLE);
	}

	/** The data arrows: none, in, out or both (dataState). */
	void setDataIcon() {
		dataIcon.setImageLevel(dataState);
	}

	public void refreshWeatherUpdates() {
		WeatherManager.getInstance(this).addListener(this);
	}

	public void stopWeatherUpdates() {
		WeatherManager.getInstance(this).removeListener(this);
	}

	/** With no new data the last shown weather stays. */
	@Override
	public void onWeatherLoaded(WeatherData data) {
		if (data != null && data.weatherText != null) {
			weatherDescription = data.weatherText;
			weatherText.setText(weatherDescription);
		}
	}

	/** The last weather description, for the voice answer "it is expected to be ...". */
	public String getWeatherDescription() {
		return weatherDescription;
	}
}
