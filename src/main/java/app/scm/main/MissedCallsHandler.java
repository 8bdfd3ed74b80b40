/*
 * Refreshes missed-call state: counts unread items, calls setMessageAlert(false) and refreshes a
 * visible Welcome when what is 1 and items exist, then starts a missed-calls query whose callback
 * finishes the badge update.
 */
package app.scm.main;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.scm.data.QueryMode;
import app.scm.data.RecentCallQuery;
import app.scm.main.welcome.Welcome;

class MissedCallsHandler extends Handler {
	final TopBar topBar;
	
	MissedCallsHandler(TopBar topBar) {
		super();
		this.topBar = topBar;
	}
	
	@Override
	public void handleMessage(Message msg) {
		boolean showNotification = false;
		if(msg.what == 1) {
			showNotification = true;
		}
		int alreadyCalled = topBar.countUnreadTotal();
		if(alreadyCalled > 0 && showNotification) {
			Welcome.setMessageAlert(false);
			
			topBar.appController = topBar.application.getMainActivityHolder();
			Activity currentActivity = topBar.appController.getMain().currentActivity();
			if(currentActivity instanceof Welcome) {
				((Welcome)currentActivity).refreshNotifications();
			}
		}
		
		// Results go to MissedCallsCallback, which gets the unread count and the what == 1 flag
		// that decides whether Welcome alerts are touched.
		new RecentCallQuery(topBar.context, QueryMode.RECENT_MISSED, null, new MissedCallsCallback(this, alreadyCalled, showNotification));
	}
	
}
