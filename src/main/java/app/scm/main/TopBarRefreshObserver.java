/*
 * Content observer that asks the top bar to post a data update whenever the watched content
 * changes.
 */
package app.scm.main;

import android.database.ContentObserver;
import android.os.Handler;

class TopBarRefreshObserver extends ContentObserver {
	final TopBar topBar;
	
	TopBarRefreshObserver(TopBar topBar, Handler handler) {
		super(handler);
		this.topBar = topBar;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		topBar.postDataUpdate();
	}
}
