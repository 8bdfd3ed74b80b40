/*
 * Runs after a successful comment. It clears the draft, speaks a sent-to message naming the item
 * at messageHolder's index, then passes key 0 to the main screen.
 */
package app.scm.main.message;

import app.scm.R;

class CommentSuccessRunnable
	implements Runnable
{

	final CommentCallback outer;

	CommentSuccessRunnable(CommentCallback commentcallback)
	{
		super();
		outer = commentcallback;
	}

	public void run()
	{
		if (outer.outer.activity.editText != null)
			outer.outer.activity.editText.setText(""); 
		String msg = outer.outer.activity.getString(R.string.message_sent_to_ps, ((MessageItem) outer.outer.activity.messages
				.get(outer.outer.activity.messageHolder.getIndex())).name);
		outer.outer.activity.app.speakWithPause(msg);
		outer.outer.activity.scmMain.handleKey(0);
	}
}
