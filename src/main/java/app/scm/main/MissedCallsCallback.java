/*
 * Receives the result of the recent missed-calls query started by MissedCallsHandler, adds the
 * unread count that handler measured, and updates the top bar's unread badge and, when asked,
 * Welcome's alert flags.
 */
package app.scm.main;

import android.app.Activity;
import android.view.View;

import app.scm.common.image.SystemUtils;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;
import app.scm.main.welcome.Welcome;

class MissedCallsCallback implements ListQueryListener {
	final MissedCallsHandler handler;
	
	final int baseCount;
	final boolean hasWelcome;
	
	MissedCallsCallback(MissedCallsHandler handler, int baseCount, boolean hasWelcome) {
		this.handler = handler;
		this.baseCount = baseCount;
		this.hasWelcome = hasWelcome;
	}
	
	@Override
	public void onCountChanged (int count) {
	}
	
	@Override
	public void onResultsLoaded (int count, RecordSet recordSet) {
	
		int total = count;
		// When isUsaCountry is false the handler's unread total is added, so 2 missed calls and 3
		// unread items show 5; when it is true the badge shows 2.
		if (!SystemUtils.isUsaCountry()){
			total += baseCount;
		}
        
		if(total > 0) {

			handler.topBar.unreadCountText.setText(String.valueOf(total));                
			handler.topBar.unreadCountText.setVisibility(View.VISIBLE);
			
			if(hasWelcome) {                
				
				handler.topBar.appController = handler.topBar.application.getMainActivityHolder();
				Activity currentActivity = handler.topBar.appController.getMain().currentActivity();
				
				// The flag passed on is true when Welcome is not on screen; only one alert is set,
				// the missed-call alert winning whenever any missed call exists.
				boolean current = !(currentActivity instanceof Welcome);
				if(count > 0) {
					Welcome.setMissedCallAlert(current);
				} else {
					Welcome.setMessageAlert(current);
				}
				handler.topBar.appController = handler.topBar.application.getMainActivityHolder();
				Activity activity = handler.topBar.appController.getMain().currentActivity();
				if(activity instanceof Welcome) {
					((Welcome)activity).refreshNotifications();
				}
			}
			
		} else {
			handler.topBar.unreadCountText.setVisibility(View.GONE);
		}
	}
}
