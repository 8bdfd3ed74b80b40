/*
 * Keeps the next button's label in step with the user-name field on page 2: it reads "skip" while
 * the field is empty and "next" otherwise. Only onTextChanged acts; the other two callbacks are
 * empty.
 */
package app.scm.main.setupwizard;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import app.scm.R;

class NextButtonTextWatcher implements TextWatcher {
  final SetupWizardActivity activity;

  NextButtonTextWatcher(final SetupWizardActivity activity) {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    // The field is read rather than s; both hold the same text, and updateButtons applies the same
    // test once when the page opens.
    if (TextUtils.isEmpty(activity.nameInput.getText())) {
      ((Button) activity.findViewById(R.id.nextBtn)).setText(R.string.skip_button);
    } else {
      ((Button) activity.findViewById(R.id.nextBtn)).setText(R.string.next_lite);
    }
  }
}
