/*
 * Reloads the Sina Weibo profile once a login attempt answers, whatever the result, so the list
 * redraws if that fetch succeeds.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class SinaWeiboLoginCallback implements SnsCallback {
  final SinaWeiboLoginListener sinaWeiboLoginListener;

  SinaWeiboLoginCallback(final SinaWeiboLoginListener sinaWeiboLoginListener) {
    this.sinaWeiboLoginListener = sinaWeiboLoginListener;
  }

  @Override
  public void onResult(int result, Object data) {
    this.sinaWeiboLoginListener.activity.loadSinaWeiboProfile();
  }
}
