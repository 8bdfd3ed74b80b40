/*
 * Dialog button handler that removes dialog 0 and then leaves the screen through popActivities(0).
 */
package app.scm.main.message;

import android.content.DialogInterface;

class PresetDeleteDialogListener implements DialogInterface.OnClickListener {
    PresetDeleteDialogListener(MessagePresetList p) {
        this.parent = p;
    }

    final MessagePresetList parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.removeDialog(0x00);
        parent.scmMain.popActivities(0);
    }
}
