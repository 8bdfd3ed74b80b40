/*
 * Handler that, on any message, tells the welcome list's adapter its data changed so the rows
 * redraw. It does nothing while no adapter is set.
 */
package app.scm.main.welcome;

import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

class WelcomeTodayHandler extends Handler
{
			final WelcomeToday today;
			WelcomeTodayHandler(WelcomeToday arg0)
			{
				today = arg0;
			}

			@Override
			public void handleMessage(Message paramMessage)
			{
				BaseAdapter localBaseAdapter = (BaseAdapter) today.listView.getAdapter();
				if (localBaseAdapter == null)
					return;
				localBaseAdapter.notifyDataSetChanged();
			}

}
