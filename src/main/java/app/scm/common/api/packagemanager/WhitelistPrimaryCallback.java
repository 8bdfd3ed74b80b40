/*
 * Sets the primary bit when the shortcut list delivers its results and, if all three bits are now
 * present, sends message 0 to the manager's handler; count changes are ignored.
 */
package app.scm.common.api.packagemanager;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

/**
 * Marks the shortcut list of a ShortcutWhitelistStrategy as loaded.
 */
class WhitelistPrimaryCallback implements ListQueryListener {

	final ShortcutWhitelistStrategy strategy;

	WhitelistPrimaryCallback(ShortcutWhitelistStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public void onCountChanged(int newCount) {
	}

	@Override
	public void onResultsLoaded(int start, RecordSet records) {
		strategy.manager4.loadedFlags |= strategy.manager4.FLAG_PRIMARY;
		if(strategy.manager4.loadedFlags == strategy.manager4.requiredFlags)
			strategy.manager4.handler.sendEmptyMessage(0);
	}

}
