/*
 * Content observer that forwards every change notification, with its selfChange flag, to the top
 * bar's mmsObserver.
 */
package app.scm.main;

import android.database.ContentObserver;
import android.os.Handler;

class TopBarObserverDelegate extends ContentObserver {
	final TopBar topBar;
	
	TopBarObserverDelegate(TopBar topBar, Handler handler) {
		super(handler);
		this.topBar = topBar;
	}

	@Override
	public void onChange(boolean selfChange) {
		topBar.mmsObserver.onChange(selfChange);
	}
}
