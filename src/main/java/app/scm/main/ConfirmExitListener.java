/*
 * Confirms exit by finishing the main activity group, which leads into its onPause and onDestroy
 * teardown.
 */
package app.scm.main;

import android.content.DialogInterface;

class ConfirmExitListener implements DialogInterface.OnClickListener {
	final ScmMain scmMain;
	
	ConfirmExitListener(ScmMain scmMain) {
		this.scmMain = scmMain;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) {

		scmMain.finish();	
	}
}
