/*
 * Retry-button listener for dialog 0: it removes the dialog and, if a network is connected, logs
 * in again through facebookApi, after which RetryCallback reloads the profile.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

import app.scm.common.image.NetworkUtils;

class DialogRetryListener implements DialogInterface.OnClickListener {
  final SetupWizardActivity activity;

  DialogRetryListener(SetupWizardActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    activity.removeDialog(0);
    // No network
    if (!NetworkUtils.isNetworkConnected(activity.context)) {
      // no action
    } else {
      activity.facebookApi.login(activity.context, new RetryCallback(this));
    }
  }
}
