/*
 * Handler that removes Welcome's dialog with id 0 on any message, whatever its contents.
 */
package app.scm.main.welcome;

import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler
{
			final Welcome welcome;
			WelcomeHandler(Welcome arg0)
			{
				welcome = arg0;
			}

			@Override
			public void handleMessage(Message paramMessage)
			{
				welcome.removeDialog(0);
			}

}
