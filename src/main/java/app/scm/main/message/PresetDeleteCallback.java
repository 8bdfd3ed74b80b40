/*
 * Handles the result of a preset delete request by posting a success or failure task.
 */
package app.scm.main.message;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class PresetDeleteCallback implements SnsCallback {
    PresetDeleteCallback(MessagePresetList f) {
        this.parent = f;
    }

    final MessagePresetList parent;

    @Override
    public void onResult(int id, Object requestToken) {
        // Dialog 1 is removed whatever the result (01 is octal for 1).
        parent.removeDialog(01);
        if (id == SnsManager.RESULT_OK) {
            // runOnUiThread makes the follow-up run on the UI thread, whichever thread delivers
            // the result.
            parent.runOnUiThread(new PresetDeleteSuccessTask(this));
        } else {
            parent.runOnUiThread(new PresetDeleteFailureTask(this));
        }
    }

}
