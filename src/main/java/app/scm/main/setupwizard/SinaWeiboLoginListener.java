/*
 * Starts a Sina Weibo login from dialog 0 when a network is connected, with a callback that loads
 * the profile; dialog 0 is discarded either way.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

import app.scm.common.image.NetworkUtils;

class SinaWeiboLoginListener implements DialogInterface.OnClickListener {
  final SetupWizardActivity activity;

  SinaWeiboLoginListener(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    if (NetworkUtils.isNetworkConnected(activity.context)) {
      activity.sinaWeiboApi.login(new SinaWeiboLoginCallback(this));
    }
    activity.removeDialog(0);
  }
}
