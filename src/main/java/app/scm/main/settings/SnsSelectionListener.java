/*
 * Told which SettingOption was picked; SettingsSubSelectionListener implements it.
 */
package app.scm.main.settings;

import app.scm.data.SettingOption;

interface SnsSelectionListener 
{
  void onSnsSelected(SettingOption settingOption);
}
