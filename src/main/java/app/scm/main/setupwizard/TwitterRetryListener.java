/*
 * Starts a Twitter login from dialog 0 when a network is connected, passing true and a
 * TwitterRemoveCallback that reloads the profile; dialog 0 is discarded whether or not the login
 * starts.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

import app.scm.common.image.NetworkUtils;

class TwitterRetryListener implements DialogInterface.OnClickListener {

  final SetupWizardActivity activity;

  TwitterRetryListener(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (NetworkUtils.isNetworkConnected(activity.context)) {
      activity.twitterApi.loginWithOrientation(true, new TwitterRemoveCallback(this));
    }
    activity.removeDialog(0);
  }
}
