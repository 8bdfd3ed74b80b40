/*
 * Handler that dispatches on msg.what to the owner. 0 calls LoadMessages, 1 calls OpenItem(arg1)
 * and 2 calls StartPlayback(arg1); any other value is ignored. It runs on the looper of the thread
 * that built it.
 */
package app.scm.main.message;

import android.os.Handler;

class MessageHandler extends Handler
{
    final Message owner;

    MessageHandler(Message message)
    {
        super();
        owner = message;
    }

    public void handleMessage(android.os.Message msg)
    {
          switch(msg.what)
          {
          case 0: 
                  owner.LoadMessages();
                  return;
          case 1:
                   owner.OpenItem(msg.arg1);
                   return;
          case 2:
                  owner.StartPlayback(msg.arg1);
                  return;
          }
    }
}
