/*
 * Stores the Twitter user name from a successful profile fetch and posts adapterRefresher so the
 * list redraws on the UI thread; any other result returns without redrawing.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;

class TwitterProfileCallback implements SnsCallback {

  final SetupWizardActivity activity;

  TwitterProfileCallback(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int result, Object data) {
    if (result != SnsManager.RESULT_OK) {
      return;
    }

    SnsItem item = (SnsItem) data;
    if (item != null) {
      activity.twitterId = item.userName;
    }
    activity.handler.postDelayed(activity.adapterRefresher, 0);
  }
}
