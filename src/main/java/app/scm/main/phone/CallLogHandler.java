/*
 * Runs PhoneCallLog.initLists when a message with what 0 arrives. First it sleeps the handler's
 * thread for the delay, in milliseconds, carried in the message object.
 */
package app.scm.main.phone;

import android.os.Handler;
import android.os.Message;

class CallLogHandler extends Handler {
	final PhoneCallLog callLog;

	CallLogHandler(PhoneCallLog callLog) {
		this.callLog = callLog;
    }

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // obj must be an Integer. A zero or negative delay skips the sleep, and an
                // interrupt skips initLists.
                int delay = (Integer) msg.obj;

                try {
                    if (delay > 0)
                        Thread.sleep(delay);

                    callLog.initLists();

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }
}
