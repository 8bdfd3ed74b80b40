/*
 * Runs after SnsResultCallback sees RESULT_OK. It clears the draft, logs, speaks a sent-to message
 * naming the item at messageHolder's index, and passes key 0 to the main screen.
 */
package app.scm.main.message;

import android.util.Log;

import app.scm.R;

class SendSuccessRunnable
    implements Runnable
{

    final SnsResultCallback callback;

    SendSuccessRunnable(SnsResultCallback snsresultcallback)
    {
        super();
        callback = snsresultcallback;
    }

    public void run()
    {
        if (callback.activity.editText != null)
     	   callback.activity.editText.setText(""); 
        Log.d(callback.activity.logTag, "sinaweibo postting comments success");
        String msg = callback.activity.getString(R.string.message_sent_to_ps, ((MessageItem)callback.activity.messages.get(callback.activity.messageHolder.getIndex())).name);
 	    callback.activity.app.speakWithPause(msg);
 	    callback.activity.scmMain.handleKey(0);
    }
}
