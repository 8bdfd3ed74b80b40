/*
 * Dialog button handler that only removes the composer activity's dialog 4, leaving the text field
 * and other state untouched.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class CancelDialogListener
	implements android.content.DialogInterface.OnClickListener
{
	final MessageComposerActivity activity;

	CancelDialogListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.removeDialog(4);
	}
}
