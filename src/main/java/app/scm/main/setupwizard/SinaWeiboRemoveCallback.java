package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class SinaWeiboRemoveCallback implements SnsCallback {

  final SinaWeiboRemoveListener sinaWeiboRemoveListener;

  SinaWeiboRemoveCallback(final SinaWeiboRemoveListener sinaWeiboRemoveListener) {
    this.sinaWeiboRemoveListener = sinaWeiboRemoveListener;
  }

  /**
   * The result is ignored, and nothing is reloaded after this login.
   */
  @Override
  public void onResult(int result, Object data) {
  }
}
