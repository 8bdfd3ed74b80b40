/*
 * After a successful send, calls popActivities(0) and then logs success under the preset list's
 * log tag.
 */
package app.scm.main.message;

import android.util.Log;

class PresetSendSuccessTask implements Runnable {
    PresetSendSuccessTask(PresetSendCallback p) {
        this.parent = p;
    }

    final PresetSendCallback parent;

    @Override
    public void run() {
        parent.parent.scmMain.popActivities(0);
        Log.d(parent.parent.logTag, "success");
    }
}
