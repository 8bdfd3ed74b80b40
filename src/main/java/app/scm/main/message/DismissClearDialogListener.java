/*
 * Click handler that only removes dialog 1 and leaves the draft as it is, unlike
 * ConfirmClearClickListener.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class DismissClearDialogListener
	implements DialogInterface.OnClickListener
{

	final MessageComposerActivity activity;

	DismissClearDialogListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(1);
	}
}
