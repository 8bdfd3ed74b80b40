/*
 * Handles three broadcast actions for the application. A content rules status sets the
 * vehicle-in-motion flag and refreshes popup visibility, and a MirrorLink init action starts the
 * TMS service. A MirrorLink main home action plays the start sound and opens Welcome, but only
 * under a DCM sales code; any other action is only logged.
 */
package app.scm.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.scm.common.api.sound.SoundType;
import app.scm.common.image.SystemUtils;

class ScmActionReceiver extends BroadcastReceiver {

	final ScmApplication app;

	ScmActionReceiver(ScmApplication application) {
		super();
		this.app = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		DebugLog.logDebug(ScmApplication.class, getClass().getName()
				+ (SystemUtils.isUsbConnected(context) ? "USB connected"
						: "USB not connected"));
		DebugLog.logDebug(ScmApplication.class, getClass().getName() + action
				+ " is received");
		// A broadcast with no action leaves action null, and this equals call then throws
		// NullPointerException.
		if (action.equals("org.mls.contentrules")) {
			int status = intent
					.getIntExtra("status", -1);
			// Only status 1 counts as moving; a missing extra reads as -1 and counts as not
			// moving.
			if (status == 1) {
				app.vehicleInMotion = true;
			} else {
				app.vehicleInMotion = false;
			}
			app.updatePopupVisibility();
		} else if (action
				.equals("samsung.intent.action.LAUNCH_MIRRORLINK_INIT_SERVICE")) {
			DebugLog.logDebug(ScmApplication.class, getClass().getName()
					+ "Received TMS_SERVICE_ACTION intent");
			app.startTmsService();
		} else if (action
				.equals("samsung.intent.action.LAUNCH_MIRRORLINK_MAIN_HOME")) {
			if (SystemUtils.isDcmSalesCode()) {
				app.apiHelper.play(SoundType.START);
				app.mainActivityHolder.getMain().openActivityWithData("app.scm", "app.scm.main.welcome.Welcome", 1, "true");				
			}
		}
	}
}
