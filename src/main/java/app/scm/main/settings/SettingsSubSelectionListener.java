/*
 * Acts on an option chosen in SettingsSub according to its control type. A CHECKBOX for Facebook,
 * Twitter or Sina Weibo may open dialog 0, whose buttons SnsDialogClickListener handles, and a
 * RADIO choice is saved to preferences. Other control types do nothing.
 */
package app.scm.main.settings;

import app.scm.R;
import app.scm.common.image.PrefsUtils;
import app.scm.data.SettingControlType;
import app.scm.data.SettingOption;
import app.scm.main.ScmApplication;

class SettingsSubSelectionListener implements SnsSelectionListener 
{
	final SettingsSub owner;
	
	SettingsSubSelectionListener(SettingsSub owner)
	{
		this.owner = owner;
	}
	public void onSnsSelected(SettingOption settingOption) 
	{
		SettingControlType type = owner.settingsList.controlTypeOf(settingOption);
		// A checkbox option shows dialog 0 when its manager's hasStoredToken() returns false.
		if (type == SettingControlType.CHECKBOX)
		{
			if (settingOption == SettingOption.FACEBOOK)
			{
				if (!owner.facebook.hasStoredToken())
				{
					owner.showDialog(0);
				}
			}
			else if (settingOption == SettingOption.TWITTER)
			{ 
				if (!owner.twitter.hasStoredToken())
				{
					owner.showDialog(0);
				}
			}
			else if (settingOption == SettingOption.SINAWEIBO)
			{
				if (!owner.weibo.hasStoredToken())
				{
					owner.showDialog(0);
				}
			}
		}
		else if (type == SettingControlType.RADIO)
		{
			// Stores the index set by SettingsSub.setSelectedOption under owner.settingKey, so the
			// caller must set it before calling here; the speech rate options then speak a sample
			// sentence.
			PrefsUtils.putInt(owner.context, SettingsSub.settingsTag, owner.settingKey, SettingsSub.getSelectedOption());
			if (settingOption.name().equals("SLOW") || settingOption.name().equals("NORMAL") || settingOption.name().equals("FAST"))
			{
				((ScmApplication)(owner.getApplication())).speakWithPause(owner.getString(R.string.settings_speechrate_example));
			}
		}
	}

}
