/*
 * Rebuilds a PhoneCallLog's call entry list from records parsed out of its smsLoader whenever the
 * query count changes, then refreshes the list.
 */
package app.scm.main.phone;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class CallLogListCallback implements ListQueryListener {
    final PhoneCallLog callLog;

    CallLogListCallback(PhoneCallLog callLog) {
        this.callLog = callLog;
    }

    @Override
    public void onResultsLoaded(int id, RecordSet records) {
    }

    @Override
    public void onCountChanged(int id) {
    	callLog.callLogData.callEntries.clear();
        // An id of 0 leaves callEntries cleared, but the refresh still runs.
        if (id != 0) {
        	callLog.callLogData.callEntries.addAll(callLog.parseCallRecords(callLog.smsLoader));
        }
        callLog.refreshList();
    }
}
