/*
 * Button handler for a dialog that closes the dialog whichever button was pressed; the stored map
 * is never read.
 */
package app.scm.main.location;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(LocationMap thiz) {
		map = thiz;
	}

	LocationMap map;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
