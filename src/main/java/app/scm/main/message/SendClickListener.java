/*
 * Click handler. With draft text it shows dialog 1 instead of acting; with none it clears the
 * field and passes key 0 to the main screen.
 */
package app.scm.main.message;

import android.view.View;

class SendClickListener implements View.OnClickListener
{

	final MessageComposerActivity activity;

	SendClickListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(View view)
	{
		if (activity.editText.getText().length() > 0)
			activity.showDialog(1);
		else
		{
			if (activity.editText != null)
				activity.editText.setText("");
			activity.scmMain.handleKey(0);
		}
	}
}
