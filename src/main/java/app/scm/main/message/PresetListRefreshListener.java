/*
 * Saves the preset list's state before popping two activities, so the state is stored before the
 * screen is left.
 */
package app.scm.main.message;

import android.view.View;

class PresetListRefreshListener implements View.OnClickListener {
    PresetListRefreshListener(MessagePresetList p) {
        this.parent = p;
    }

    final MessagePresetList parent;

    @Override
    public void onClick(View view) {
        parent.saveState();
        parent.scmMain.popActivities(2);
    }
}
