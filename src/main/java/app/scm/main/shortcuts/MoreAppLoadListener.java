/*
 * Receives the installed-app list for the more-apps picker and stores it. A non-empty list
 * refreshes the grid; an empty one posts a message carrying the no-content string to the screen's
 * handler.
 */
package app.scm.main.shortcuts;

import android.os.Message;

import app.scm.R;
import app.scm.common.api.packagemanager.LoadCallback;

import java.util.List;

class MoreAppLoadListener implements LoadCallback{
	final MoreAppAdd owner;

	MoreAppLoadListener(MoreAppAdd mMoreAppAdder) {
		super();
		owner = mMoreAppAdder;
	}
	@Override
	public void onAppsLoaded(List data) {
		owner.resolveList= data;

		if (owner.resolveList.size() > 0) {
			owner.refreshGrid();
		} else {
			Message delayed = Message.obtain(owner.handler, 1, 0, owner.resolveList.size(), owner.getString(R.string.main_no_context));
			owner.handler.sendMessage(delayed);
		}
	}
	

}
