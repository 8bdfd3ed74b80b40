/*
 * Forwards content-change callbacks, which arrive without a handler, to Message's UI thread as a
 * MessageChangeRunnable.
 */
package app.scm.main.message;

import android.database.ContentObserver;

public class MessageObserver extends ContentObserver
{
	final Message message;

	public MessageObserver(Message message1)
	{
		super(null);
		message = message1;
	}

	public void onChange(boolean flag)
	{
		message.runOnUiThread(new MessageChangeRunnable(this));
	}
}
