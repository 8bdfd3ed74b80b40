/*
 * Sets the primary bit when results load and sends message 0 to the handler if that completes the
 * required mask; count changes are ignored.
 */
package app.scm.common.api.packagemanager;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

/**
 * Marks the shortcut list of a ShortcutDuplicatedStrategy as loaded.
 */
class MoreAppCallback implements ListQueryListener {

	final ShortcutDuplicatedStrategy strategy;

	MoreAppCallback(ShortcutDuplicatedStrategy strategy) {
		this.strategy = strategy;
	}

	@Override
	public void onCountChanged(int newCount) {
	}

	@Override
	public void onResultsLoaded(int start, RecordSet records) {
		strategy.manager3.loadedFlags |= strategy.manager3.FLAG_PRIMARY;
		// This tests equality, not a subset, so once the mask is full every later load sends the
		// message again.
		if(strategy.manager3.loadedFlags == strategy.manager3.requiredFlags)
			strategy.manager3.handler.sendEmptyMessage(0);
	}

}
