/*
 * Feeds telephony callbacks into the TopBar's status icons. Data activity direction is stored in
 * topBar.dataState, and then the data icon is refreshed. Connection state and service state
 * changes both query ConnectivityManager: they show the connection icon for the mobile subtype
 * when mobile is connected and hide the data layout otherwise. Signal changes read a level through
 * reflection and pass it to setSignalIcon.
 */
package app.scm.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class TopBarPhoneStateListener extends PhoneStateListener {

	final TopBar topBar;

	TopBarPhoneStateListener(TopBar instance) {
		super();
		topBar = instance;
	}

	@Override
	public void onDataActivity(int direction) {
		super.onDataActivity(direction);
		topBar.dataState = direction;
		topBar.setDataIcon();
	}

	@Override
	public void onDataConnectionStateChanged(int state) {
		super.onDataConnectionStateChanged(state);
		ConnectivityManager connManager = (ConnectivityManager) topBar.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getSubtype gives a TelephonyManager network type; for example, an LTE link passes
		// NETWORK_TYPE_LTE.
		if (mobile != null && mobile.isConnected()) {
			topBar.setConnectionIcon(mobile.getSubtype());
		} else {
			topBar.dataLayout.setVisibility(View.GONE);
		}
		// When mobile is missing or disconnected, wifi is dereferenced here, so getNetworkInfo
		// must return non-null for TYPE_WIFI.
		if (mobile == null || !mobile.isConnected()) {
			if (wifi.isConnected()) {
			} else {
			}
		} else {
		}
		topBar.setDataIcon();
	}

	@Override
	public void onMessageWaitingIndicatorChanged(boolean mwi) {
	}

	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		super.onServiceStateChanged(serviceState);
		ConnectivityManager connManager = (ConnectivityManager) topBar.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = connManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Uses the same icon logic as onDataConnectionStateChanged, run again on service state
		// changes.
		if (mobile != null && mobile.isConnected()) {
			topBar.setConnectionIcon(mobile.getSubtype());
		} else {
			topBar.dataLayout.setVisibility(View.GONE);
		}
		if (mobile == null || !mobile.isConnected()) {
			if (wifi.isConnected()) {
			} else {
			}
		} else {
		}
		topBar.setDataIcon();
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {
		super.onSignalStrengthsChanged(signalStrength);
		try {
			// getLevel is found through reflection. If it is absent or the call fails, the
			// exception is printed and setSignalIcon is not called, so the icon keeps its previous
			// level.
			Method level = SignalStrength.class.getDeclaredMethod("getLevel");
			int signalLevel = (Integer) level.invoke(signalStrength);
			topBar.setSignalIcon(signalLevel);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
