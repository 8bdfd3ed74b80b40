package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * ConfirmNegativeClickListener
 */
class ConfirmNegativeClickListener implements View.OnClickListener {

	/** DialogBuilder */
	final DialogBuilder builder;
	/** CustomDialog */
	final CustomDialog dialog;

	/**
	 * ConfirmNegativeClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	ConfirmNegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Style 3 cancel button: passes the click to the builder's negative listener as
		// BUTTON_NEGATIVE. It reads the field at click time, so a later setNegativeButton
		// retargets it.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
