package com.belviren.client.identity;

import android.content.Context;
import android.provider.Settings;

import com.belviren.client.app.AppContext;

/**
 * The device id sent to the server: the platform's ANDROID_ID, or null when no context is set.
 */
public class DeviceIdentity {
	public static String getDeviceId() {
		Context c = (Context) AppContext.getInstance().getContext();
		if (c == null) {
			return null;
		}
		return Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
