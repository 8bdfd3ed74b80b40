/*
 * Background thread that posts the buffered text as a comment on the current message item,
 * identified by its id, through twitterApi. The buffer is read only when run starts, and the
 * result reaches CommentCallback.
 */
package app.scm.main.message;

class CommentThread extends Thread
{

	final MessageComposerActivity activity;
	final StringBuffer buffer;

	CommentThread(MessageComposerActivity messagecomposeractivity, StringBuffer stringbuffer)
	{
		super();
		activity = messagecomposeractivity;
		buffer = stringbuffer;
	}

	public void run()
	{
		activity.twitterApi.postStatus(3,
				((MessageItem) activity.messages.get(activity.messageHolder.getIndex())).id, buffer
						.toString(), new CommentCallback(this));
	}
}
