/*
 * Handles taps on the home address list: the ADD row opens dialog 0, the UNSET row opens dialog 1,
 * and any other row saves its id as the home address.
 */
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
		// Rows at or past itemCount are the filler rows that LocationListCallback adds after
		// counting, so tapping them does nothing, and neither does any tap while scrollLocked.
		if (position >= location.itemCount || location.scrollLocked)
		{
			return;
		}
		
		if (location.homeAddressList.getId(position).equals("ADD"))
		{
			location.showDialog(0);
		}
		else if (location.homeAddressList.getId(position).equals("UNSET"))
		{
			location.showDialog(1);
		}
		else
		{
		  SettingsList.setHomeAddr(location, location.homeAddressList.getId(position));
		}
		
		location.adapter.notifyDataSetChanged();
	}
}
