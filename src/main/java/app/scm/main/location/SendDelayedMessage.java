/*
 * Sends message 1002 to updateHandler when run; any delay depends on how this runnable is
 * scheduled.
 */
package app.scm.main.location;

import android.os.Message;

class SendDelayedMessage implements Runnable {
    final LocationNearbyMapChina activity;

    SendDelayedMessage(LocationNearbyMapChina activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateHandler.sendMessage(Message.obtain(activity.updateHandler, 1002));
    }
}
