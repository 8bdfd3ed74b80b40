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

class SmsSentReceiver
	extends BroadcastReceiver
{

	final MessageComposerActivity activity;

	SmsSentReceiver(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	/**
	 * Dialog 2 is removed first, whatever the outcome.
	 */
	public void onReceive(Context context, Intent intent)
	{
		activity.removeDialog(2);
		if (getResultCode() == Activity.RESULT_OK)
		{
			// The body is read before the field is cleared, because the sent-box row below needs
			// it.
			String smsBody = activity.editText.getText().toString();
			
			if (activity.editText != null)
				activity.editText.setText("");

			String s = "SMS sent successfully.";
			Log.d(activity.logTag, s);

			String messageType;
			// The spoken recipient is the list item's name, or phoneNumber when directSend is set.
			if (!activity.directSend)
			{
				messageType = ((MessageItem) activity.messages.get(activity.messageHolder.getIndex())).name;
			}
			else
			{
				messageType = activity.phoneNumber;
			}
			String msg = activity.getString(R.string.message_sent_to_ps, messageType);
			activity.app.speakWithPause(msg);

			// Write to the database
			// Create a map of values, where column names are the keys
			ContentValues values = new ContentValues();
			// The stored address is the target number of a direct send, else the current list
			// item's. The date is the current time in milliseconds.
			values.put("address", activity.directSend ? activity.targetNumber
					: ((MessageItem) activity.messages.get(activity.messageHolder.getIndex())).address);
			values.put("body", smsBody);
			values.put("date", Long.valueOf(System.currentTimeMillis()));
			activity.getContentResolver().insert(SmsMmsLoader.SMS_SENT_URI, values);
			activity.scmMain.handleKey(0);
		}
		else
		{
			// When the SIM is not ready, dialog 4 is shown. Any other send failure shows dialog 3.
			if (activity.telephony.getSimState() != TelephonyManager.SIM_STATE_READY)
			{
				Log.d(activity.logTag, activity.getString(R.string.network_connection_required_abb));
				activity.showDialog(4);
			}
			else
			{
				activity.runOnUiThread(new SmsErrorDialogRunnable(this));
			}
		}
	}
}
