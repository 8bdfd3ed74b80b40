package app.scm.main.shortcuts;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class ShortCutsLoadCallback implements ListQueryListener{
	final ShortCuts owner;
	ShortCutsLoadCallback(ShortCuts mShortCuts) {
		super();
		this.owner = mShortCuts;
	}
	@Override
	public void onResultsLoaded(int startIndex, RecordSet result) {
		// In more-app mode, rebuilding waits until every handler, including the asynchronous app
		// list, reports done. Otherwise the list is rebuilt at once.
		if (owner.moreAppMode) {
			owner.positionTracker.loadAll(new RefreshCallback(this));
		} else {
			owner.rebuildList();
		}
	}
	@Override
	public void onCountChanged(int newCount) {
		
	}
}
