/*
 * Confirm button of composer dialog 3: removes that dialog first, then sends the message through
 * the activity's sendMessage.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class ConfirmSendListener
	implements android.content.DialogInterface.OnClickListener
{
	final MessageComposerActivity activity;

	ConfirmSendListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(DialogInterface dialoginterface, int i)
	{
		activity.removeDialog(3);
		activity.sendMessage();
	}
}
