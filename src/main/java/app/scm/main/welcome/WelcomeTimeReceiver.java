package app.scm.main.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Welcome for TIME_TICK, TIME_CHANGED and TIMEZONE_CHANGED; refreshes its clock and
 * date.
 */
class WelcomeTimeReceiver extends BroadcastReceiver {

	final Welcome welcome;

	WelcomeTimeReceiver(Welcome welcome) {
		this.welcome = welcome;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		welcome.updateDateTime();
	}
}
