/*
 * Rebuilds a PhoneCallLog's SMS entry list from records parsed out of its callLogLoader whenever
 * the query count changes, then redraws the list.
 */
package app.scm.main.phone;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class CallLogCallback implements ListQueryListener {
	final PhoneCallLog callLog;

	CallLogCallback(PhoneCallLog callLog) {
		this.callLog = callLog;
    }

	@Override
	public void onResultsLoaded(int id, RecordSet records) {
    }

	@Override
	public void onCountChanged(int id) {
    	callLog.callLogData.smsEntries.clear();
        // An id of 0 leaves smsEntries empty, but refreshList still runs.
        if (id != 0) {
        	callLog.callLogData.smsEntries.addAll(callLog.parseSmsRecords(callLog.callLogLoader));
        }
        callLog.refreshList();
    }
}
