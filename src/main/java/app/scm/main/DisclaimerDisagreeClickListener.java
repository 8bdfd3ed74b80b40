/*
 * Declining the disclaimer dismisses and drops the USB warning popup, then finishes the main
 * activity.
 */
package app.scm.main;

import android.view.View;

class DisclaimerDisagreeClickListener implements View.OnClickListener {

	final ScmApplication app;
	
	DisclaimerDisagreeClickListener(ScmApplication instance){
		app = instance;
	}
	
	@Override
	public void onClick(View v) {
		app.usbWarningPopup.dismiss();
		app.usbWarningPopup = null;
		app.mainActivityHolder.getMain().finish();
	}
}
