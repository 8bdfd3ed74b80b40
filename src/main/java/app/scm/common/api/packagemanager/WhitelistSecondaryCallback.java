/*
 * Sets the secondary bit on a count change rather than on loaded results, then sends message 0 if
 * the mask now equals the required 7.
 */
package app.scm.common.api.packagemanager;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

/**
 * Marks the application info list of a ShortcutWhitelistStrategy as loaded.
 */
class WhitelistSecondaryCallback implements ListQueryListener {

	WhitelistSecondaryCallback(ShortcutWhitelistStrategy strategy) {
		this.strategy = strategy;
	}

	final ShortcutWhitelistStrategy strategy;

	@Override
	public void onCountChanged(int newCount) {
		strategy.manager4.loadedFlags |= strategy.manager4.FLAG_SECONDARY;
		if(strategy.manager4.loadedFlags == strategy.manager4.requiredFlags)
			strategy.manager4.handler.sendEmptyMessage(0);
	}

	@Override
	public void onResultsLoaded(int start, RecordSet records) {
	}

}
