/*
 * When run, shows the composer's dialog 3; SnsResultCallback posts it for any result other than
 * RESULT_OK.
 */
package app.scm.main.message;

class SendFailureRunnable
    implements Runnable
{

    final SnsResultCallback callback;

    SendFailureRunnable(SnsResultCallback snsresultcallback)
    {
        super();
        callback = snsresultcallback;
    }

    public void run()
    {
        callback.activity.showDialog(3);
    }
}
