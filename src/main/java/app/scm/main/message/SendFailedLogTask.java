/*
 * Logs a send failure under the preset list's log tag; the send callback posts it for a 403
 * status.
 */
package app.scm.main.message;

import android.util.Log;

class SendFailedLogTask implements Runnable {
    SendFailedLogTask(SendMessageCallback c) {
        this.parent = c;
    }

    final SendMessageCallback parent;

    @Override
    public void run() {
        Log.d(parent.parent.parent.logTag, "Messages sending failed.");
    }
}
