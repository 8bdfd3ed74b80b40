/*
 * Result callback for an SNS send: removes composer dialog 2, then runs SnsSuccessRunnable on the
 * UI thread for RESULT_OK, or DialogRunnable for any other code.
 */
package app.scm.main.message;

class SnsSendCallback
	implements app.scm.common.api.sns.SnsCallback
{
	final MessageComposerActivity activity;

	SnsSendCallback(MessageComposerActivity messagecomposeractivity)
	{
		super();
		activity = messagecomposeractivity;
	}

	public void onResult(int i, Object obj)
	{
		activity.removeDialog(2);
		if(i == app.scm.common.api.sns.SnsManager.RESULT_OK)
			activity.runOnUiThread(new SnsSuccessRunnable(this));
		else
			activity.runOnUiThread(new DialogRunnable(this));
	}
}
