/*
 * Click handler that hides the soft keyboard for the edit field when the field exists. It then
 * takes a fresh component holder from the application and passes key 2 to the main screen.
 */
package app.scm.main.message;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardClickListener
	implements View.OnClickListener
{

	final MessageComposerActivity activity;

	HideKeyboardClickListener(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onClick(View view)
	{
		if (activity.editText != null)
		{
			InputMethodManager inputmethodmanager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmethodmanager.hideSoftInputFromWindow(activity.editText.getWindowToken(), 0);
		}
		// Replaced before handleKey, so any use of components during that call sees the
		// application's main holder.
		activity.components = activity.app.getMainActivityHolder();
		activity.scmMain.handleKey(2);
	}
}
