/*
 * Reacts to mode changes on the add screen: the more-apps entry is enabled only in standalone
 * mode, and the grid is redrawn to show it.
 */
package app.scm.main.shortcuts;

import app.scm.main.OnEventListener;
import app.scm.main.ScmApplication;

class AddModeListener implements OnEventListener{
	final ShortCutsAdd owner;
	
	AddModeListener(ShortCutsAdd mShortCutsAdd) {
		super();
		owner = mShortCutsAdd;
	}

	@Override
	public void onEvent() {
		if(ScmApplication.isStandaloneMode() == false){	
				owner.moreAppItem.setEnabled(false);
		}else{
			owner.moreAppItem.setEnabled(true);
		}
		owner.gridAdapter.notifyDataSetChanged();
	}
}
