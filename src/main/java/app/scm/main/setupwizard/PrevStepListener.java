/*
 * Moves the setup wizard back one page by decrementing the shared static currentPage, with 1 as
 * the lowest value, then launches a new SetupWizardActivity and finishes the current instance.
 */
package app.scm.main.setupwizard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.scm.R;

class PrevStepListener implements View.OnClickListener {

  final SetupWizardActivity activity;

  PrevStepListener(SetupWizardActivity activity) {
    this.activity = activity;
  }

  public void onClick(final View v) {
    final EditText Name = (EditText) activity.findViewById(R.id.name);
    // The keyboard is hidden only when leaving page 2, using the window token of the name field.
    if (SetupWizardActivity.currentPage == 2) {
      activity.inputMethodManager.hideSoftInputFromWindow(Name.getWindowToken(), 0);
    }
    SetupWizardActivity.currentPage--;
    // On page 1 the value drops to 0 and is reset to 1, so Back on the first page reopens that
    // page.
    if (SetupWizardActivity.currentPage < 1) {
      SetupWizardActivity.currentPage = 1;
    }
    final Intent intent = new Intent(activity, SetupWizardActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
