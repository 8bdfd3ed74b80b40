/*
 * Only logs a send-failure line under the composer's log tag; CommentCallback posts it for code
 * 403.
 */
package app.scm.main.message;

import android.util.Log;

class CommentFailureLogRunnable
	implements Runnable
{

	final CommentCallback outer;

	CommentFailureLogRunnable(CommentCallback commentcallback)
	{
		super();
		outer = commentcallback;
	}

	public void run()
	{
		Log.d(outer.outer.activity.logTag, "Messages sending failed.");
	}
}
