/*
 * Closes the tethering warning popup without starting any service or changing mode.
 */
package app.scm.main;

import android.view.View;

class UsbTetheringDismissClickListener implements View.OnClickListener {

	final ScmApplication app;
	
	UsbTetheringDismissClickListener(ScmApplication instance){
		app = instance;
	}
	
	@Override
	public void onClick(View v) {
		app.tetheringWarningPopup.dismiss();
	}
}
