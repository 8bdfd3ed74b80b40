package app.scm.main.settings;

import android.view.View;

class LocationCloseListener implements View.OnClickListener 
{
	final SettingsLocation location;
	
	LocationCloseListener(SettingsLocation location)
	{
		this.location = location;
	}
	public void onClick(View view) 
	{
		// location.popupWindow must be set before this fires.
		location.popupWindow.dismiss();
	}	
}
