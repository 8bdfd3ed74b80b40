package com.belviren.client.session;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belviren.client.app.AppContext;

/**
 * The state of the client session that logs and requests carry.
 */
public class SessionInfo {
	private static SessionInfo instance;
	private static final PlatformInfo platformInfo = new PlatformInfo();

	public static synchronized SessionInfo getInstance() {
		if (instance == null) {
			instance = new SessionInfo();
		}
		return instance;
	}

	public static PlatformInfo getPlatformInfo() {
		return platformInfo;
	}

	/**
	 * Appended to network error ids in the user log: the kind of network in use, e.g. "/WIFI",
	 * or "/NONE".
	 */
	public String getLogSuffix() {
		Context c = (Context) AppContext.getInstance().getContext();
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return "/" + (info == null ? "NONE" : info.getTypeName());
	}
}
