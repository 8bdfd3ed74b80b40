/*
 * Login callback that takes no action on any result; it only holds the sync listener that created
 * it.
 */
package app.scm.main.setupwizard;

import app.scm.common.api.sns.SnsCallback;

class EmptyCallback implements SnsCallback {
  final DialogSyncListener owner;

  EmptyCallback(DialogSyncListener owner) {
    this.owner = owner;
  }

  @Override
  public void onResult(int resultCode, Object resultData) {
  }
}
