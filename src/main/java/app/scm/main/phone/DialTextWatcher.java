package app.scm.main.phone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Runs the live contact match on every change of the dial field.
 */
class DialTextWatcher implements TextWatcher {
	final PhoneDial dial;

	DialTextWatcher(PhoneDial dial) {
		this.dial = dial;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		dial.searchContacts(s.toString());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
