/*
 * When run, shows the composer's dialog 3; CommentCallback posts it for error codes other than
 * 403.
 */
package app.scm.main.message;

class CommentErrorRunnable
	implements Runnable
{

	final CommentCallback outer;

	CommentErrorRunnable(CommentCallback commentcallback)
	{
		super();
		outer = commentcallback;
	}

	public void run()
	{
		outer.outer.activity.showDialog(3);
	}
}
