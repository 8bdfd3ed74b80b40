/*
 * Rebuilds the shortcuts list once every handler of a full load has finished.
 */
package app.scm.main.shortcuts;

class RefreshCallback implements CompletionCallback {
	final ShortCutsLoadCallback owner;

	RefreshCallback(ShortCutsLoadCallback mShortCutsLoadCallback) {
		super();
		this.owner = mShortCutsLoadCallback;
	}

	@Override
	public void onComplete() {
		owner.owner.rebuildList();
	}
}
