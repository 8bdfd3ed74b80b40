/*
 * Handles the result of a comment post. It removes dialog 2 first. On RESULT_OK it posts the
 * success runnable to the UI thread. On RESULT_ERROR it reads obj as an integer code: 403 posts
 * the failure log and any other code posts the error dialog.
 */
package app.scm.main.message;

import android.util.Log;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class CommentCallback
	implements SnsCallback
{

	final CommentThread outer;

	CommentCallback(CommentThread commentthread)
	{
		super();
		outer = commentthread;
	}

	public void onResult(int resultCode, Object obj)
	{
		outer.activity.removeDialog(2);
		if (resultCode == SnsManager.RESULT_OK)
		{
			outer.activity.runOnUiThread(new CommentSuccessRunnable(this));
			Log.d(outer.activity.logTag, "Comment complete.");
		}
		else if (resultCode == SnsManager.RESULT_ERROR)
		{
			// obj must print as a decimal integer, or Integer.valueOf throws
			// NumberFormatException.
			switch (Integer.valueOf(obj.toString()))
			{
				default:
					outer.activity.runOnUiThread(new CommentErrorRunnable(this));
					break;
				case 403:
					outer.activity.runOnUiThread(new CommentFailureLogRunnable(this));
					break;
			}
		}
	}
}
