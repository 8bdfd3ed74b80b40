package com.telephony.internal.api;

import android.content.Context;
import android.os.RemoteException;
import android.telecom.TelecomManager;

/**
 * Stand-in for a vendor phone API that cannot be had: only the member the app calls, handing on to
 * the stock telephony classes (TelecomManager).
 */
public class TelephonyApi {
	private final Context context;

	public TelephonyApi(Context context) {
		this.context = context;
	}

	/**
	 * Ends the current call. Returns whether a call was ended; false without the permission.
	 */
	@SuppressWarnings("deprecation")
	public boolean endCall() throws RemoteException {
		TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
		try {
			return telecom != null && telecom.endCall();
		} catch (SecurityException e) {
			return false;
		}
	}
}
