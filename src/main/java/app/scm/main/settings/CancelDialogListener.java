/*
 * Dismisses dialog 1 of the owning SettingsLocation and discards it, so the next showDialog(1)
 * builds it afresh.
 */
package app.scm.main.settings;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

  final SettingsLocation location;

  CancelDialogListener(final SettingsLocation location) {
    this.location = location;
  }

  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    this.location.removeDialog(1);
  }
}
