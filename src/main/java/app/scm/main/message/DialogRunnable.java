/*
 * When run, shows dialog 3 on the activity held by the given SnsSendCallback.
 */
package app.scm.main.message;

class DialogRunnable
    implements Runnable
{

    final SnsSendCallback callback;

    DialogRunnable(SnsSendCallback sinaweibocallback)
    {
        callback = sinaweibocallback;
    }

    public void run()
    {
        callback.activity.showDialog(3);
    }
}
