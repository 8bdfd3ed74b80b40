/*
 * Rebuilds a PhoneCallLog's sent entry list from records parsed out of its smsSentLoader on each
 * count change, then refreshes the list.
 */
package app.scm.main.phone;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class CallLogSecondListCallback implements ListQueryListener {
    final PhoneCallLog callLog;

    CallLogSecondListCallback(PhoneCallLog callLog) {
        this.callLog = callLog;
    }

	@Override
	public void onResultsLoaded(int id, RecordSet records) {
    }

	@Override
	public void onCountChanged(int id) {
    	callLog.callLogData.sentEntries.clear();
        // An id of 0 leaves sentEntries empty, and refreshList runs either way.
        if (id != 0) {
        	callLog.callLogData.sentEntries.addAll(callLog.parseCallRecords(callLog.smsSentLoader));
        }
        callLog.refreshList();
    }
}
