/*
 * Final-button listener of the setup wizard: it reports RESULT_OK to the wizard's caller, starts
 * the ScmMain activity and finishes the wizard, so the wizard is left for the main screen.
 */
package app.scm.main.setupwizard;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.scm.main.DebugLog;
import app.scm.main.ScmMain;

class FinishToMainListener implements View.OnClickListener {
  final SetupWizardActivity activity;

  FinishToMainListener(SetupWizardActivity activity) {
    this.activity = activity;
  }

  public void onClick(final View v) {
    // The result is set before finish() so that it is the one delivered to the caller.
    activity.setResult(Activity.RESULT_OK);
    DebugLog.logDebug(this,
        "USB not connected, SetupWizardActivity Already Done, SCMMain started!!");
    final Intent intent = new Intent(activity, ScmMain.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
