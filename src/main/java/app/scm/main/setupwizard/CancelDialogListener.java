/*
 * Closes and discards the account dialog 0, so onCreateDialog rebuilds it for whichever service is
 * chosen next.
 */
package app.scm.main.setupwizard;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

  final SetupWizardActivity activity;

  CancelDialogListener(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    activity.removeDialog(0);
  }
}
