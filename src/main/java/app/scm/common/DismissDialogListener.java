package app.scm.common;

import android.content.DialogInterface;

/**
 * OnClickListener that handles dismissing a dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The activity this listener was created for.
	 */
	final BaseDetailActivity owner;
	
	/**
	 * Constructor
	 * 
	 * @param owningActivity
	 *            the activity using this OnClickListener
	 */
	DismissDialogListener(BaseDetailActivity owningActivity) {
		this.owner = owningActivity;
	}

	/**
	 * Simply dismisses the dialog
	 * 
	 * @param dialog
	 *            the dialog to dismiss
	 * @param which
	 *            which button on the dialog
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closes the dialog whichever button was pressed.
		dialog.dismiss();
	}

}
