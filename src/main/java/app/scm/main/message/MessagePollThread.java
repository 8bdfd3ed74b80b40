/*
 * Runs a polling loop for the Message screen that posts empty message 0 to handler2. The thread
 * ends when interrupted, either through the interrupted() checks or through the
 * InterruptedException from sleep, which is caught and printed.
 */
package app.scm.main.message;

class MessagePollThread extends Thread
{
	final Message message;

	MessagePollThread(Message message1)
	{
		super();
		message = message1;
	}

	public void run()
	{
		try
		{
			// Every five minutes, request a refresh while online and signed in to a network
			while(true)
			{
				MessagePollThread messagepollthread = message.syncThread;
				if(interrupted())
					return;
				Thread.sleep(300000L);
				if(app.scm.common.image.NetworkUtils.isNetworkConnected(message.context) && (message.facebookApi.isLoggedIn() || message.twitterApi.isLoggedIn() || message.weiboApi.isLoggedIn()))
				{
					MessagePollThread messagepollthread1 = message.syncThread;
					if(interrupted())
						return;
					message.handler2.sendEmptyMessage(0);
				}
			}
		}
		catch(InterruptedException e)
		{
			e.printStackTrace();
		}
	}
}
