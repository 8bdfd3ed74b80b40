/*
 * Sync-button listener for dialog 0: it removes the dialog, starts a twitterApi login whose result
 * EmptyCallback ignores, and asks the list adapter to redraw.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

class DialogSyncListener implements DialogInterface.OnClickListener {
  final SetupWizardActivity activity;

  DialogSyncListener(SetupWizardActivity activity) {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int id) {
    activity.removeDialog(0);
    activity.twitterApi.login(activity.context, new EmptyCallback(this));
    // The redraw runs as soon as the login has been started, not when it completes.
    activity.snsAdapter.notifyDataSetChanged();
  }
}
