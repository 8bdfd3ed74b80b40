/*
 * When run, shows the composer's dialog 3; SmsSentReceiver posts it for a failed send while the
 * SIM is ready.
 */
package app.scm.main.message;

class SmsErrorDialogRunnable
	implements Runnable
{

	final SmsSentReceiver outer;

	SmsErrorDialogRunnable(SmsSentReceiver smssentreceiver)
	{
		super();
		outer = smssentreceiver;
	}

	public void run()
	{
		outer.activity.showDialog(3);
	}
}
