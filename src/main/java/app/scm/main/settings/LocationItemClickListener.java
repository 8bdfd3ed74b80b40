package app.scm.main.settings;

import android.view.View;
import android.widget.AdapterView;

import app.scm.data.SettingsList;

class LocationItemClickListener implements AdapterView.OnItemClickListener 
{
	final SettingsLocation location;
	
	LocationItemClickListener(SettingsLocation location)
	{
		this.location = location;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Taps on filler rows past itemCount, and any tap while locked, are ignored.
		if (position >= location.itemCount || location.locked)
		{
			return;
		}
		
		// ADD opens dialog 0 and UNSET opens dialog 1; any other row is saved as the home address.
		if (location.list.getItem(position).equals("ADD"))
		{
			location.showDialog(0);
		}
		else if (location.list.getItem(position).equals("UNSET"))
		{
			location.showDialog(1);
		}
		else
		{
		  SettingsList.setHomeAddr(location, location.list.getItem(position));
		}
		
		location.adapter.notifyDataSetChanged();
	}
}
