/*
 * Clears the stored home location when its dialog button is pressed: it empties the home address
 * setting, deletes the LOCATION media row with content id "0", clears the saved address list, then
 * redraws the screen and discards dialog 1.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

import app.scm.data.AppCategory;
import app.scm.data.MediaQueries;
import app.scm.data.SettingsList;

class ClearLocationListener implements DialogInterface.OnClickListener {

  final SettingsLocation location;

  ClearLocationListener(final SettingsLocation location) {
    this.location = location;
  }

  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    SettingsList.setHomeAddr(this.location.context, "");
    MediaQueries.deleteByContentId(this.location.context, AppCategory.LOCATION.name(), "0");

    this.location.homeAddressList.clearHomeAddresses(this.location.context);

    this.location.refresh();
    this.location.removeDialog(1);
  }
}
