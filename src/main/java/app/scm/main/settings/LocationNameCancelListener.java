/*
 * Cancel handler for SettingsLocation's dialog 0, which the ADD row opens: it hides the soft
 * keyboard from the dialog's name field, then removes the dialog.
 */
package app.scm.main.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.scm.R;
import app.scm.common.CustomDialog;

class LocationNameCancelListener implements DialogInterface.OnClickListener 
{
	final SettingsLocation location;
	
	LocationNameCancelListener(SettingsLocation location)
	{
		this.location = location;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		EditText edit = (EditText)((CustomDialog)dialog).findViewById(R.id.name);
		InputMethodManager imm = (InputMethodManager)location.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token is taken while the dialog still exists, so the keyboard is hidden
		// before removeDialog discards it.
		imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);

		location.removeDialog(0);
	}
}
