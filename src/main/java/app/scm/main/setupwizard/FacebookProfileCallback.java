package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsItem;
import app.scm.common.api.sns.SnsManager;

class FacebookProfileCallback implements SnsCallback {

  final SetupWizardActivity activity;

  FacebookProfileCallback(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(int result, Object data) {
    // A failed fetch leaves the name unchanged and skips the redraw.
    if (result != SnsManager.RESULT_OK) {
      return;
    }
    SnsItem item = (SnsItem) data;
    if (item != null) {
      // Keeps the text before the first "@", so "x@y" gives "x"; text with no "@" is kept whole.
      String email = ((SnsItem) data).email;
      activity.facebookUserName = email.contains("@") ? email.substring(0, email.indexOf("@")) : email;
    }

    // Posting through the handler runs the redraw on the UI thread that created it.
    activity.handler.postDelayed(activity.adapterRefresher, 0);
  }
}
