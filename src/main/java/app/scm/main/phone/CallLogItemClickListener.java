/*
 * Dials the number of the call log entry the user taps, after logging that entry's info.
 */
package app.scm.main.phone;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.scm.common.image.SystemUtils;

class CallLogItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneCallLog callLog;

    CallLogItemClickListener(PhoneCallLog callLog) {
        this.callLog = callLog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at or past itemCount do nothing, so entries is read only below that count.
        if (position < callLog.itemCount) {
            Log.e("onItemClick", "===>>> " + callLog.callLogData.entries.get(position).info);
            SystemUtils.callNumber(callLog.context, callLog.callLogData.entries.get(position).number);
        }
    }
}
