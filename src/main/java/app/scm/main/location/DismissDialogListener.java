/*
 * Click handler that dismisses the dialog reporting the click, whatever button index it receives.
 */
package app.scm.main.location;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class DismissDialogListener implements OnClickListener {
	final LocationMapChina mapActivity;

	DismissDialogListener(final LocationMapChina mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
