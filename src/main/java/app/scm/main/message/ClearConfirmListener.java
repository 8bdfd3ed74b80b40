/*
 * On confirmation, removes composer dialog 3, empties the message field when it exists, and passes
 * key code 0 to scmMain.handleKey.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class ClearConfirmListener
	implements android.content.DialogInterface.OnClickListener
{
	final MessageComposerActivity activity;

	ClearConfirmListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.removeDialog(3);
		if(activity.editText != null)
			activity.editText.setText("");
		activity.scmMain.handleKey(0);
	}
}
