/*
 * Confirm-button listener for dialog 0: it removes that dialog, then logs out through the
 * activity's facebookApi, and ConfirmCallback refreshes the setup list when the logout reports
 * back.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

class DialogConfirmListener implements DialogInterface.OnClickListener {
  final SetupWizardActivity activity;

  DialogConfirmListener(SetupWizardActivity activity) {        
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    activity.removeDialog(0);
    activity.facebookApi.logout(activity.context, new ConfirmCallback(this));
  }
}
