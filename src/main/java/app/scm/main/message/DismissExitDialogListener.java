/*
 * Click handler that only removes dialog 0, keeping the draft and the mode, unlike
 * ConfirmExitClickListener.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class DismissExitDialogListener
	implements android.content.DialogInterface.OnClickListener
{

	final MessageComposerActivity activity;

	DismissExitDialogListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(0);
	}
}
