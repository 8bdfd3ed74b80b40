/*
 * Key filter for the composer. HOME with draft text shows dialog 0 and BACK with draft text shows
 * dialog 1, and both consume the key. With no text, the draft is cleared and the key passes on.
 * Any other key returns false.
 */
package app.scm.main.message;

import app.scm.main.KeyActionFilter;
import app.scm.main.NavKey;

class HomeBackKeyListener
	implements KeyActionFilter
{

	final MessageComposerActivity activity;

	HomeBackKeyListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public boolean accepts(NavKey navkey)
	{
		if (navkey == NavKey.HOME)
		{
			if (activity.editText.getText().length() > 0)
			{
				activity.showDialog(0);
				return true;
			}
			activity.editText.setText("");
		}
		else
			if (navkey == NavKey.BACK)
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
