/*
 * Agreeing to the disclaimer sets warningEnabled and dismisses the USB warning popup if one
 * exists. With a DCM sales code, it then posts a scroll reset for the top activity; otherwise it
 * notifies the current activity when that is a Welcome screen.
 */
package app.scm.main;

import android.app.Activity;
import android.view.View;

import app.scm.common.image.SystemUtils;
import app.scm.main.welcome.Welcome;

class DisclaimerAgreeClickListener implements View.OnClickListener {

	final ScmApplication app;
	
	DisclaimerAgreeClickListener(ScmApplication instance){
		app = instance;
	}
	
	@Override
	public void onClick(View v) {
		app.warningEnabled = true;
		if (app.usbWarningPopup != null) {
			app.usbWarningPopup.dismiss();
		}
		final Activity top = app.mainActivityHolder.getMain().currentActivity();
		if (SystemUtils.isDcmSalesCode()) {
			if (top != null) {
				// The reset is posted with runOnUiThread so that it runs on the activity's UI
				// thread.
				top.runOnUiThread(new DisclaimerAgreeRunnable(this, top));
			}
		} else {
			if (app.mainActivityHolder.getMain().currentActivity() instanceof Welcome) {
				((Welcome) top).onDisclaimerAgreed();
			}
		}
	}
}
