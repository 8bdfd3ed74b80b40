/*
 * Save handler for the Settings dialog 0 opened for USER_NAME: it hides the keyboard, stores a
 * typed name through PrefsUtils, redraws the settings list and removes the dialog.
 */
package app.scm.main.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.scm.R;
import app.scm.common.CustomDialog;
import app.scm.common.image.PrefsUtils;
import app.scm.data.SettingKey;

class SettingsNameSaveListener implements DialogInterface.OnClickListener 
	{
		final Settings owner;
		
		SettingsNameSaveListener(Settings owner)
		{
			this.owner = owner;
		}
	  public void onClick(DialogInterface dialog, int which) 
	  {
			EditText edit = (EditText)((CustomDialog)dialog).findViewById(R.id.name);
			InputMethodManager imm = (InputMethodManager)owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
					
			// A non-empty text is stored as typed under USER_NAME in the settingsTag prefs; an empty
			// one keeps the stored name.
			if (edit.getText().length() > 0)
				PrefsUtils.putString(owner, Settings.settingsTag, SettingKey.USER_NAME.name(), edit.getText().toString());
					
			// The list is redrawn whether or not a name was saved, and before the dialog is
			// removed.
			owner.settings.getAdapter().notifyDataSetChanged();
			
			owner.removeDialog(0);
	  }	
}
