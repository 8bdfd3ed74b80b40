/*
 * A lazily created singleton that reports the default locale, Build fields and the mobile
 * operator's name. The operator name needs the context held by AppContext, which
 * RecognizerFactory.create sets before it asks for it.
 */
package com.belviren.client.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.belviren.client.app.AppContext;

import java.util.Locale;

/**
 * Facts about the device that go with each recognition request.
 */
public class DeviceProperties {
	private static DeviceProperties instance;

	/**
	 * Synchronized so that threads calling this for the first time at once get the same instance.
	 */
	public static synchronized DeviceProperties getInstance() {
		if (instance == null) {
			instance = new DeviceProperties();
		}
		return instance;
	}

	public String getLanguage() {
		return Locale.getDefault().toString();
	}

	/** The mobile network operator's name, or "" when there is none. */
	public String getNetworkName() {
		Context c = (Context) AppContext.getInstance().getContext();
		// Before a context is set, this gives "" instead of failing.
		if (c == null) {
			return "";
		}
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		String name = tm == null ? null : tm.getNetworkOperatorName();
		return name == null ? "" : name;
	}

	public String getSerialNumber() {
		return Build.UNKNOWN;
	}

	public String getModel() {
		return Build.MODEL;
	}

	public String getBuildId() {
		return Build.ID;
	}
}
