/*
 * Long-press handler that inserts a plus sign at the cursor in the dial field and moves the cursor
 * past it.
 */
package app.scm.main.phone;

import android.view.View;

import app.scm.R;

class PlusInsertListener implements View.OnLongClickListener
{
    final PhoneDial dial;

    PlusInsertListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public boolean onLongClick(View view)
    {
        // The phone_dial_max resource caps the field length; at the cap the press is consumed and
        // nothing is inserted.
        if(dial.dialEditText.getText().length() < dial.getResources().getInteger(R.integer.phone_dial_max))
        {
            int i = dial.dialEditText.getSelectionStart();
            dial.dialEditText.getText().insert(i, "+");
            dial.dialEditText.requestFocus();
            dial.dialEditText.setSelection(i + 1);
        }
        return true;
    }
}
