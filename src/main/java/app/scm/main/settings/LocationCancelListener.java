/*
 * Marks the SettingsLocation as cancelled by setting its cancelled flag when the dialog it listens
 * to is cancelled.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnCancelListener 
{
	final SettingsLocation location;
	
	LocationCancelListener(SettingsLocation location)
	{
		this.location = location;
	}
	public void onCancel(DialogInterface dialog) 
	{
		location.cancelled = true;
	}	
}
