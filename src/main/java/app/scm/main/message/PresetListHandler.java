/*
 * Handles every message the same way, whatever its what value: refreshes the preset adapter, saves
 * state, then sends message 1 to the list's handler.
 */
package app.scm.main.message;

import android.os.Handler;

class PresetListHandler extends Handler {
    PresetListHandler(MessagePresetList p) {
        this.parent = p;
    }

    final MessagePresetList parent;

    @Override
    public void handleMessage(android.os.Message msg) {
        parent.presetAdapter.notifyDataSetChanged();
        parent.saveState();
        parent.handler.sendEmptyMessage(1);
    }
}
