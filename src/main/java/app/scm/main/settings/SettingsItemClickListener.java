/*
 * Turns a tap on the main Settings list into a SettingKey, records the position in
 * Settings.listCount, hands the key to dataListener and redraws.
 */
package app.scm.main.settings;

import android.view.View;
import android.widget.AdapterView;

import app.scm.data.SettingKey;

class SettingsItemClickListener implements AdapterView.OnItemClickListener 
{
  final Settings owner;
  
  SettingsItemClickListener(Settings owner)
	{
		this.owner = owner;
	}
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  {
		if (position >= owner.itemCount)
		{
			return;
		}
		
		// valueOf throws IllegalArgumentException for a key that names no SettingKey; while
		// scrollLocked, only SOUND passes the next check.
		SettingKey settingKey = SettingKey.valueOf(owner.settings.getKey(position));
		if (owner.scrollLocked && !settingKey.equals(SettingKey.SOUND))
		{
			return;
		}
		
		Settings.listCount = position;
		owner.dataListener.onSettingSelected(settingKey);
		owner.adapter.notifyDataSetChanged();
	}

}
