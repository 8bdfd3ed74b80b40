/*
 * After a successful delete, calls popActivities(0) and then logs success under the preset list's
 * log tag.
 */
package app.scm.main.message;

import android.util.Log;

class PresetDeleteSuccessTask implements Runnable {
    PresetDeleteSuccessTask(PresetDeleteCallback p) {
        this.parent = p;
    }

    final PresetDeleteCallback parent;

    @Override
    public void run() {
        parent.parent.scmMain.popActivities(0);
        Log.d(parent.parent.logTag, "success");
    }
}
