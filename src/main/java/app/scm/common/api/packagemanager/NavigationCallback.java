/*
 * Unlike the shortcut-list callbacks, this one sets the primary bit on a count change rather than
 * on loaded results. Message 0 is sent when the mask is complete.
 */
package app.scm.common.api.packagemanager;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

/**
 * Marks the navigation list of a NavigationWhitelistStrategy as loaded.
 */
class NavigationCallback implements ListQueryListener {

	final NavigationWhitelistStrategy strategy;

	NavigationCallback(NavigationWhitelistStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public void onCountChanged(int newCount) {
		strategy.manager5.loadedFlags |= strategy.manager5.FLAG_PRIMARY;
		if(strategy.manager5.loadedFlags == strategy.manager5.requiredFlags)
			strategy.manager5.handler.sendEmptyMessage(0);
	}

	@Override
	public void onResultsLoaded(int start, RecordSet records) {
	}

}
