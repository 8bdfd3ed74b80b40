package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * CenterClickListener
 */
class CenterClickListener implements View.OnClickListener {
	/** DialogBuilder */
	final DialogBuilder builder;
	/** CustomDialog */
	final CustomDialog dialog;

	/**
	 * CenterClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	CenterClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Forwards a click to the builder's center listener with BUTTON_NEUTRAL. The field is read
		// at click time, so a later setCenterButton on this builder retargets it.
		builder.centerListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
	}

}
