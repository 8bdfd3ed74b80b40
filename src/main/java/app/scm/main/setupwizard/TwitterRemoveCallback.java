/*
 * Created by TwitterRetryListener for a login; when the login answers, with any result code, it
 * reloads the Twitter profile.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class TwitterRemoveCallback implements SnsCallback {

  final TwitterRetryListener twitterRetryListener;

  TwitterRemoveCallback(final TwitterRetryListener twitterRetryListener) {
    this.twitterRetryListener = twitterRetryListener;
  }

  @Override
  public void onResult(int resultCode, Object data) {
    this.twitterRetryListener.activity.loadTwitterProfile();
  }
}
