/*
 * Key interceptor for the composer. For key code 0 with draft text, it shows dialog 1 and consumes
 * the key. Otherwise it clears the draft and returns false, so the key passes on.
 */
package app.scm.main.message;

import app.scm.main.KeyInterceptor;

class BackKeyListener
	implements KeyInterceptor
{

	final MessageComposerActivity activity;

	BackKeyListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public boolean intercept(int keyCode)
	{
		if (keyCode == 0)
		{
			if (activity.editText.getText().length() > 0)
			{
				activity.showDialog(1);
				return true;
			}
			if (activity.editText != null)
				activity.editText.setText("");
		}
		return false;
	}
}
