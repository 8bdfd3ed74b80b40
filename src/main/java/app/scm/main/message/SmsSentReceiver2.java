/*
 * Handles the sent-status broadcast for an SMS sent from the preset list. On success it records
 * the message in the sent box and leaves the screen. On failure it shows a dialog chosen by the
 * SIM state. Dialog 1 is removed first in every case.
 */
package app.scm.main.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.scm.R;
import app.scm.data.SmsMmsLoader;

public class SmsSentReceiver2 extends BroadcastReceiver {
    public SmsSentReceiver2(MessagePresetList f) {
        this.parent = f;
    }

    final MessagePresetList parent;

    @Override
    public void onReceive(Context context, Intent intent) {
        parent.removeDialog(01);
        // The result code is the one the broadcast's sender set.
        if (getResultCode() == Activity.RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put("address", parent.presets.get(parent.presetHolder.getSelectedIndex()).address);
            values.put("body", parent.draftText);
            // The stored date is the receive time in epoch milliseconds, and the address comes
            // from the preset selected when the broadcast arrives.
            values.put("date", System.currentTimeMillis());
            parent.getContentResolver().insert(SmsMmsLoader.SMS_SENT_URI, values);
            parent.scmMain.popActivities(0);
            Log.d(parent.logTag, "SMS sent successfully.");
        } else if (parent.telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            Log.d(parent.logTag, parent.getString(R.string.network_connection_required_abb));
            parent.showDialog(02);
        } else {
            parent.runOnUiThread(new ShowErrorDialogTask(this));
        }
    }

}
