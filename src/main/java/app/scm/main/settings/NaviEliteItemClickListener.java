/*
 * Handles taps on a SettingsSub list: taps are ignored while scrollLocked, a NAVIELITE row opens
 * dialog 1 when isNaviLiteInstalled() returns false, and any other tap just redraws the adapter.
 */
package app.scm.main.settings;

import android.view.View;
import android.widget.AdapterView;

import app.scm.main.InstalledAppChecker;

class NaviEliteItemClickListener implements AdapterView.OnItemClickListener 
{
	final SettingsSub owner;
	
	NaviEliteItemClickListener(SettingsSub owner)
	{
		this.owner = owner;
	}
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  {
		if (owner.scrollLocked)
		{
			return;
		}
		else if (owner.settingsList.getKey(position).equals("NAVIELITE") && !InstalledAppChecker.isNaviLiteInstalled())
		{
			owner.showDialog(1);
		}
		else
		{
		  owner.adapter.notifyDataSetChanged();
		}
	}	

}
