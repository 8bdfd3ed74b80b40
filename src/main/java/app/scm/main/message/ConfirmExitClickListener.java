/*
 * Click handler that removes dialog 0 and clears the draft. It then switches the main screen to
 * mode 0 and resets the component holder's current activity.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class ConfirmExitClickListener
	implements android.content.DialogInterface.OnClickListener
{

	final MessageComposerActivity activity;

	ConfirmExitClickListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialog, int which)
	{
		activity.removeDialog(0);
		if (activity.editText != null)
			activity.editText.setText("");
		activity.scmMain.switchMode(0);
		activity.components.getCurrentActivity().reset();
	}
}
