/*
 * Watches keys on the exit dialog: on Back it resets scrolling in the current stack activity, just
 * as the cancel button does.
 */
package app.scm.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

import app.scm.common.ScrollController;

class ExitKeyListener implements DialogInterface.OnKeyListener {
	final ScmMain scmMain;
	
	ExitKeyListener(ScmMain scmMain) {
		this.scmMain = scmMain;
	}
	
	@Override
	public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (scmMain.controller != null) {
				Activity currentActivity = scmMain.controller.getMain().currentActivity();
				if (currentActivity != null) {
					((ScrollController)currentActivity).reset();
				}
			}
		}
		// Returning false leaves the key unconsumed, so the dialog still handles Back itself; both
		// the down and up events pass through here.
		return false;
	}
}
