/*
 * Click handler that removes dialog 1 and clears any draft text. Only after the text is cleared
 * does it hand key 0 to the main screen.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class ConfirmClearClickListener
	implements DialogInterface.OnClickListener
{

	final MessageComposerActivity activity;

	ConfirmClearClickListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(1);
		if (activity.editText != null)
			activity.editText.setText("");
		activity.scmMain.handleKey(0);
	}
}
