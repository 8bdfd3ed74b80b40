/*
 * Dialog button handler that only removes dialog 2 from the preset list screen, ignoring which
 * dialog and button fired.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    DialogCancelListener(MessagePresetList p) {
        this.parent = p;
    }

    final MessagePresetList parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.removeDialog(0x02);
    }
}
