/*
 * Login callback for the retry dialog: whatever result code it receives, it asks the activity to
 * load the Facebook profile again.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class RetryCallback implements SnsCallback {
  final DialogRetryListener owner;

  RetryCallback(DialogRetryListener owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int resultCode, Object resultData) {
    owner.activity.loadFacebookProfile();
  }
}
