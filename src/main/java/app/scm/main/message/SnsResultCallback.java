/*
 * SNS post callback for the composer. It removes dialog 2, then posts SendSuccessRunnable for
 * RESULT_OK and SendFailureRunnable for any other code. Both runnables go through runOnUiThread,
 * so their view changes run on the UI thread.
 */
package app.scm.main.message;

import app.scm.common.api.sns.SnsCallback;
import app.scm.common.api.sns.SnsManager;

class SnsResultCallback
    implements SnsCallback
{

    final MessageComposerActivity activity;

    SnsResultCallback(MessageComposerActivity messagecomposeractivity)
    {
        super();
        activity = messagecomposeractivity;
    }

    public void onResult(int resultCode, Object obj)
    {
        activity.removeDialog(2);
        if(resultCode == SnsManager.RESULT_OK)
            activity.runOnUiThread(new SendSuccessRunnable(this));
        else
            activity.runOnUiThread(new SendFailureRunnable(this));
    }
}
