/*
 * Dialog button handler that removes SettingsSub's managed dialog id 1 whichever button is
 * pressed.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

class AboutDialogCloseListener implements DialogInterface.OnClickListener 
{
	final SettingsSub owner;
	
	AboutDialogCloseListener(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.removeDialog(1);
	}
}
