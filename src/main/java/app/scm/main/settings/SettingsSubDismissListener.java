/*
 * Any button press on SettingsSub's dialog with id 0 just removes that dialog.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

class SettingsSubDismissListener implements DialogInterface.OnClickListener 
{
	final SettingsSub owner;
	
	SettingsSubDismissListener(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.removeDialog(0);
	}
}
