/*
 * On each observed settings change, posts a clock update on the top bar and sends message 1 to its
 * delayed handler.
 */
package app.scm.main;

import android.database.ContentObserver;
import android.os.Handler;

class TopBarSettingsObserver extends ContentObserver {
	final TopBar topBar;
	
	TopBarSettingsObserver(TopBar topBar, Handler handler) {
		super(handler);
		this.topBar = topBar;
	}

	@Override
	public void onChange(boolean selfChange) {
		topBar.postClockUpdate();
		topBar.delayedHandler.sendEmptyMessage(1);	    		    
	}
}
