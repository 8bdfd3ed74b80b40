/*
 * On a mode change, puts the shortcuts screen into more-apps mode when the app is not standalone
 * and rebuilds its adapter, but only when the mode actually flips.
 */
package app.scm.main.shortcuts;

import app.scm.main.OnEventListener;

class ModeChangeListener implements OnEventListener {
	final ShortCuts owner;

	ModeChangeListener(ShortCuts mShortCuts) {
		super();
		owner = mShortCuts;
	}

	@Override
	public void onEvent() {

			boolean newMoreAppMode = false;
			if (owner.app.isStandaloneMode() == false) {
				newMoreAppMode = true;
			}
			if (owner.moreAppMode != newMoreAppMode) {
				ShortCuts.setMoreAppMode(newMoreAppMode);

				owner.setupAdapter();
			}
	}
}
