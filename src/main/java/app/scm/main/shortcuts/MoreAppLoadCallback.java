/*
 * Finishes the more-apps part of a load. Each count change sets the handler's bit in the manager's
 * done mask and calls the callback whenever the done and expected masks match.
 */
package app.scm.main.shortcuts;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class MoreAppLoadCallback implements ListQueryListener {
	final MoreAppHandler owner;
	final CompletionCallback callback;

	MoreAppLoadCallback(MoreAppHandler mMoreAppHandler, CompletionCallback mCallback) {
		super();
		this.owner = mMoreAppHandler;
		this.callback = mCallback;
	}

	@Override
	public void onCountChanged(int newCount) {
		owner.shortCutsManager.doneMask |= owner.getMask();
		if (owner.shortCutsManager.doneMask == owner.shortCutsManager.expectedMask) {
			callback.onComplete();
		}
	}

	@Override
	public void onResultsLoaded(int startIndex, RecordSet result) {
		// nop
	}
}
