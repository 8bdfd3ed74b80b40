/*
 * Handles the result of a status post. It removes dialog 1 and then, on the UI thread, leaves the
 * screen on success, logs on a 403 status or shows the error dialog.
 */
package app.scm.main.message;

import android.util.Log;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class SendMessageCallback implements SnsCallback {
    SendMessageCallback(SendMessageThread t) {
        this.parent = t;
    }

    final SendMessageThread parent;

    @Override
    public void onResult(int id, Object requestToken) {
        parent.parent.removeDialog(01);
        // Any id other than RESULT_OK or RESULT_ERROR gets no follow-up after the dialog is
        // removed.
        if (id == SnsManager.RESULT_OK) {
            parent.parent.runOnUiThread(new SendSuccessTask(this));
            Log.d(parent.parent.logTag, "success");
        } else if (id == SnsManager.RESULT_ERROR) {
            // For an error, requestToken must print as an integer status such as "403", or
            // Integer.valueOf throws.
            switch (Integer.valueOf(requestToken.toString())) {
                case 403:
                    parent.parent.runOnUiThread(new SendFailedLogTask(this));
                    break;
                default:
                    parent.parent.runOnUiThread(new SendErrorDialogTask(this));
                    break;
            }
        }
    }

}
