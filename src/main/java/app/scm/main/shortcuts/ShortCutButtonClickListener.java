/*
 * Deletes the shortcut at a fixed grid position by its row id, then rebuilds the adapter so the
 * grid shows the removal.
 */
package app.scm.main.shortcuts;

import android.view.View;

class ShortCutButtonClickListener implements View.OnClickListener{
	final ShortCuts owner;
	final int position;
	
	ShortCutButtonClickListener(ShortCuts mShortCuts, int mPosition) {
		super();
		this.owner = mShortCuts;
		this.position = mPosition;
	}
	@Override
	public void onClick(View v) {
		owner.positionTracker.removeFavorite(owner.dataSource.getId(position));
		owner.setupAdapter();	
	}
}
