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
		// onCreate and reset each start a load; only the list the grid now shows is rebuilt, so an
		// earlier answer cannot pad it before its own rows arrive.
		if (result != owner.dataSource) {
			return;
		}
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
