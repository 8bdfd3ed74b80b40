/*
 * After a successful send, clears the message field, logs, speaks a localized sentence naming the
 * recipient, then passes key 0 to handleKey.
 */
package app.scm.main.message;

import android.util.Log;

import app.scm.R;

class SnsSuccessRunnable
	implements Runnable
{
	final SnsSendCallback callback;

	SnsSuccessRunnable(SnsSendCallback snscallback)
	{
		super();
		callback = snscallback;
	}

	public void run()
	{
		if(callback.activity.editText != null)
			callback.activity.editText.setText("");
		Log.d(callback.activity.logTag, "success");
		// The name comes from the MessageItem at messageHolder's current index, so that index must
		// still point into messages.
		String s = callback.activity.getString(R.string.message_sent_to_ps, new Object[] {
			((MessageItem)callback.activity.messages.get(callback.activity.messageHolder.getCurrentIndex())).name
		});
		callback.activity.app.speakWithPause(s);
		callback.activity.scmMain.handleKey(0);
	}
}
