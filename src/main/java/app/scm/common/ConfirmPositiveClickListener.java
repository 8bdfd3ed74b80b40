package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * ConfirmPositiveClickListener
 */
class ConfirmPositiveClickListener implements View.OnClickListener {

	/** DialogBuilder */
	final DialogBuilder builder;
	/** CustomDialog */
	final CustomDialog dialog;

	/**
	 * ConfirmPositiveClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	ConfirmPositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Style 3 confirm button: passes the click to the builder's positive listener as
		// BUTTON_POSITIVE. It reads the field at click time, so a later setPositiveButton
		// retargets it.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
