/*
 * Button handler that just dismisses the clicked dialog, holding the top bar passed at
 * construction.
 */
package app.scm.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final TopBar topBar;
	
	DismissDialogListener(TopBar topBar) {
		this.topBar = topBar;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
