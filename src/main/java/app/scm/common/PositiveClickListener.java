package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * PositiveClickListener
 */
class PositiveClickListener implements View.OnClickListener {

	/** DialogBuilder */
	final DialogBuilder builder;
	/**CustomDialog */
	final CustomDialog dialog;

	/**
	 * PositiveClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Forwards a click to the builder's positive listener with BUTTON_POSITIVE. The field is
		// read at click time, so a later setPositiveButton on this builder retargets it.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}

}
