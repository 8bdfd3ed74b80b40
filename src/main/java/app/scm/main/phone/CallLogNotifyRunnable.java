/*
 * A Runnable that tells the call log adapter its data changed, so the list redraws when it runs.
 */
package app.scm.main.phone;

class CallLogNotifyRunnable implements Runnable {
	final PhoneCallLog callLog;

	CallLogNotifyRunnable(PhoneCallLog callLog) {
		this.callLog = callLog;
    }

	@Override
    public void run() {
        callLog.adapter.notifyDataSetChanged();
    }
}
