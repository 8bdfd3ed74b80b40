/*
 * Handles the cancel button of the exit dialog: it closes the dialog and, once the controller
 * exists, resets scrolling in the current stack activity, which must implement ScrollController.
 */
package app.scm.main;

import android.app.Activity;
import android.content.DialogInterface;

import app.scm.common.ScrollController;

class CancelExitListener implements DialogInterface.OnClickListener {
	final ScmMain scmMain;
	
	CancelExitListener(ScmMain scmMain) {
		this.scmMain = scmMain;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
		if (scmMain.controller != null) {
			Activity currentActivity = scmMain.controller.getMain().currentActivity();
			if (currentActivity != null) {
				((ScrollController)currentActivity).reset();
			}
		}
	}
	
}
