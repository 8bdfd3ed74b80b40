package app.scm.common.api.packagemanager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Applies the current strategy and hands the filtered list to the callback
 * once all sources have loaded.
 */
class ResultHandler extends Handler
{
	final AppListManager manager;

	ResultHandler(AppListManager manager)
	{
		super();
		this.manager = manager;
	}


	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		// Only message 0 is handled, and all other messages are ignored.
		switch(msg.what)
		{
		case 0: // REQUEST_DISPLAY

			Log.v("SCMPackageManager", "REQUEST_DISPLAY");
			// Promotion runs before filtering, and filterApps copies in list order. So a promoted
			// activity that passes the filter comes first.
			manager.strategy.promotePending();
			manager.strategy.refreshFiltered();
			// With no callback, the list is still filtered but not delivered.
			if(manager.callback != null) {
				manager.callback.onAppsLoaded(manager.filteredApps);
			}
			break;
		}
	}
}
