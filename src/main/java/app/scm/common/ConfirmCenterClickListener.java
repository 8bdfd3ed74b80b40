package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * ConfirmCenterClickListener
 */
class ConfirmCenterClickListener implements View.OnClickListener {
	/** DialogBuilder */
	final DialogBuilder builder;
	/** CustomDialog */
	final CustomDialog dialog;

	/**
	 * ConfirmCenterClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	ConfirmCenterClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Style 3 center button: passes the click to the builder's center listener as
		// BUTTON_NEUTRAL. It reads the field at click time, so a later setCenterButton retargets
		// it.
		builder.centerListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}

}
