/*
 * Click handler for a composer view that calls sendMessage directly, with no dialog in between.
 */
package app.scm.main.message;

import android.view.View;

class ComposerButtonListener implements android.view.View.OnClickListener
{
	final MessageComposerActivity activity;

	ComposerButtonListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(View view)
	{
		activity.sendMessage();
	}
}
