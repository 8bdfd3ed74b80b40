package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class SinaWeiboRemoveCallback implements SnsCallback {

  final SinaWeiboRemoveListener sinaWeiboRemoveListener;

  SinaWeiboRemoveCallback(final SinaWeiboRemoveListener sinaWeiboRemoveListener) {
    this.sinaWeiboRemoveListener = sinaWeiboRemoveListener;
  }

  /**
   * The account is removed once the server answers, after the listener's own redraw, so the list
   * is redrawn again on the UI thread whatever the result.
   */
  @Override
  public void onResult(int result, Object data) {
    sinaWeiboRemoveListener.activity.handler.postDelayed(sinaWeiboRemoveListener.activity.adapterRefresher, 0);
  }
}
