/*
 * Receives the SettingKey of a tapped row; SettingsNavigator implements it.
 */
package app.scm.main.settings;

import app.scm.data.SettingKey;

interface SettingItemHandler 
{
  void onSettingSelected(SettingKey settingItem);
}
