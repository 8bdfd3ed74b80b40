/*
 * Ignores the logout result code and data, and posts the activity's adapterRefresher to its
 * handler with no delay, so the setup list is redrawn from the handler's queue.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class ConfirmCallback implements SnsCallback {
  final DialogConfirmListener owner;

  ConfirmCallback(DialogConfirmListener owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int resultCode, Object resultData) {
    owner.activity.handler.postDelayed(owner.activity.adapterRefresher, 0);
  }
}
