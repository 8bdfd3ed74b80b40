package app.scm.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the number of the last outgoing call (NEW_OUTGOING_CALL), which Home shows while the
 * call is off-hook when the call-state listener has no number.
 */
public class CallReceiver extends BroadcastReceiver {

	private String phoneNumber = "";

	@Override
	public void onReceive(Context context, Intent intent) {
		String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
		if (number != null) {
			phoneNumber = number;
		}
	}

	/** The last outgoing number, or "" before any call. */
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
