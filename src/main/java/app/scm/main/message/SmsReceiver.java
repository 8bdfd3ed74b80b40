package app.scm.main.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/** Counts the SMS that arrive while a message is shown, on the reader's unread badge. */
class SmsReceiver extends BroadcastReceiver {

	final MessageViewActivity activity;
	private int received;

	SmsReceiver(MessageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.unreadCount.getVisibility() != View.VISIBLE) {
			received = 0;
		}
		activity.unreadCount.setText(String.valueOf(++received));
		activity.unreadCount.setVisibility(View.VISIBLE);
	}
}
