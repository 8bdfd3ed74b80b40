/*
 * Toggles the shortcuts screen between normal mode and position-swap mode, showing a hint in the
 * bottom bar while swapping.
 */
package app.scm.main.shortcuts;

import android.view.View;

import app.scm.R;

class EditModeClickListener implements View.OnClickListener {
	final ShortCuts owner;

	EditModeClickListener(ShortCuts mShortCuts) {
		super();
		owner = mShortCuts;
	}

	@Override
	public void onClick(View view) {
		owner.deleteMode = !owner.deleteMode;
		if (owner.deleteMode) {
			owner.bottomBar.setStatusText(owner.getString(R.string.to_switch_positions_select));
		} else {
			owner.bottomBar.setStatusText("");
		}
		owner.dataSource.getAdapter().notifyDataSetChanged();
		// Leaving swap mode drops a half-chosen first position, so the next swap starts from
		// nothing.
		if (!owner.deleteMode) {
			owner.positionTracker.clearPending();
		}
	}
}
