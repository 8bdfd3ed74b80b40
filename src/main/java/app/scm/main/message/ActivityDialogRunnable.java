/*
 * Runnable that makes the composer activity show its dialog 3 when it runs.
 */
package app.scm.main.message;

class ActivityDialogRunnable
	implements Runnable
{

	final MessageComposerActivity activity;

	ActivityDialogRunnable(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void run()
	{
		activity.showDialog(3);
	}
}
