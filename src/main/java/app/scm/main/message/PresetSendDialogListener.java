/*
 * Dialog button handler that removes dialog 0 and then sends the list's current draftText as a
 * preset message.
 */
package app.scm.main.message;

import android.content.DialogInterface;

class PresetSendDialogListener implements DialogInterface.OnClickListener {
    PresetSendDialogListener(MessagePresetList p) {
        this.parent = p;
    }

    final MessagePresetList parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.removeDialog(0x00);
        // draftText is read at click time, not when the dialog was built.
        parent.sendPresetMessage(parent.draftText);
    }
}
