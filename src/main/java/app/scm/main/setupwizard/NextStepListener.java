/*
 * Advances the setup wizard by one page. The page number is the static
 * SetupWizardActivity.currentPage, which PrevStepListener also changes. After updating it, the
 * listener launches a new SetupWizardActivity and finishes the current one.
 */
package app.scm.main.setupwizard;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.scm.R;
import app.scm.common.image.PrefsUtils;
import app.scm.data.SettingKey;

class NextStepListener implements View.OnClickListener {

  final SetupWizardActivity activity;

  NextStepListener(SetupWizardActivity activity) {
    this.activity = activity;
  }

  public void onClick(final View v) {
    // Page 2 holds the name field. A non-empty name is saved under USER_NAME in the Settings
    // preferences, while an empty one leaves any saved name unchanged. The soft keyboard is hidden
    // before the page goes away.
    if (SetupWizardActivity.currentPage == 2) {
      final EditText Name = (EditText) activity.findViewById(R.id.name);
      Name.getText().toString();
      if (!(Name.getText().toString()).equals("")) {
        PrefsUtils.putString(activity, "Settings", SettingKey.USER_NAME.name(), Name.getText()
            .toString());
      }
      activity.inputMethodManager.hideSoftInputFromWindow(Name.getWindowToken(), 0);
    }
    SetupWizardActivity.currentPage++;
    // Clamped at the last page: with pageCount 4, pressing Next on page 4 gives 5, which is set
    // back to 4.
    if (SetupWizardActivity.currentPage > SetupWizardActivity.pageCount) {
      SetupWizardActivity.currentPage = SetupWizardActivity.pageCount;
    }
    final Intent intent = new Intent(activity, SetupWizardActivity.class);
    activity.startActivity(intent);
    activity.finish();
  }
}
