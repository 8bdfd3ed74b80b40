package app.scm.main;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The binding ScmApplication.startTmsService keeps to the car-link service; the app only starts
 * and holds that service, so the connection just logs its state.
 */
class CarLinkConnection implements ServiceConnection {

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		DebugLog.logDebug(this, "car-link service connected: " + name);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		DebugLog.logDebug(this, "car-link service disconnected: " + name);
	}
}
