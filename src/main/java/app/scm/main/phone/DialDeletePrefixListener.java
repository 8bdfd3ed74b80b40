/*
 * Long-press handler for the dial field that deletes every character before the cursor and leaves
 * the cursor at the start.
 */
package app.scm.main.phone;

import android.view.View;

class DialDeletePrefixListener implements View.OnLongClickListener
{
    final PhoneDial dial;

    DialDeletePrefixListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public boolean onLongClick(View view)
    {
        if(dial.dialEditText.length() > 0)
        {
            int i = dial.dialEditText.getSelectionStart();
            dial.dialEditText.getText().delete(0, i);
            dial.dialEditText.requestFocus();
            dial.dialEditText.setSelection(0);
        }
        // Returns true so the long press is consumed.
        return true;
    }
}
