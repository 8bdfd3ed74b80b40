package app.scm.common;

import android.content.DialogInterface;
import android.view.View;

/**
 * NegativeClickListener
 */
class NegativeClickListener implements View.OnClickListener {

	/** DialogBuilder */
	final DialogBuilder builder;
	/** CustomDialog */
	final CustomDialog dialog;

	/**
	 * NegativeClickListener
	 * 
	 * @param builder
	 *          the builder
	 * @param dialog
	 *          the dialog
	 */
	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Forwards a click to the builder's negative listener with BUTTON_NEGATIVE. The field is
		// read at click time, so a later setNegativeButton on this builder retargets it.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
