/*
 * Handles taps on SettingsSub's option rows, ignoring filler positions at or past itemCount and
 * any tap while scrollLocked.
 */
package app.scm.main.settings;

import android.view.View;
import android.widget.AdapterView;

import app.scm.data.SettingOption;

class SnsItemClickListener implements AdapterView.OnItemClickListener 
{
	final SettingsSub owner;
	
	SnsItemClickListener(SettingsSub owner)
	{
		this.owner = owner;
	}
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  {
  	 if (position >= owner.itemCount || owner.scrollLocked)
			{
				return;
			}
			SettingOption selectedOption = SettingOption.valueOf(owner.settingsList.getKey(position));
			owner.currentOption = selectedOption;
		  // The position is stored before onSnsSelected, which saves getSelectedOption() for RADIO
		  // options.
		  SettingsSub.setSelectedOption(position);
		  owner.snsSelectionListener.onSnsSelected(selectedOption);
		  owner.adapter.notifyDataSetChanged();
		}
}
