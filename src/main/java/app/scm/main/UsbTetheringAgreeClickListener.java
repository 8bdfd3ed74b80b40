/*
 * Agreeing to USB tethering starts the TMS service, sets mode 0 and dismisses the tethering
 * warning popup, in that order.
 */
package app.scm.main;

import android.view.View;

class UsbTetheringAgreeClickListener implements View.OnClickListener {

	final ScmApplication app;
	
	UsbTetheringAgreeClickListener(ScmApplication instance){
		app = instance;
	}
	
	@Override
	public void onClick(View v) {
		app.startTmsService();
		ScmApplication.setMode(0);
		app.tetheringWarningPopup.dismiss();
	}
}
