/*
 * Handles the remove choice of dialog 0 for Sina Weibo: it discards the dialog, calls the
 * manager's login with a SinaWeiboRemoveCallback, and redraws the list at once.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

class SinaWeiboRemoveListener implements DialogInterface.OnClickListener {
  final SetupWizardActivity activity;

  SinaWeiboRemoveListener(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(0);
    activity.sinaWeiboApi.login(activity.context, new SinaWeiboRemoveCallback(this));
    activity.snsAdapter.notifyDataSetChanged();
  }
}
