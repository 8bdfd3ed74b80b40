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
		owner.editMode = !owner.editMode;
		if (owner.editMode) {
			owner.bottomBar.setText(owner.getString(R.string.to_switch_positions_select));
		} else {
			owner.bottomBar.setText("");
		}
		owner.dataSource.getAdapter().notifyDataSetChanged();
		// Leaving edit mode drops any first pick, so the next edit session starts without a
		// pending swap.
		if (!owner.editMode) {
			owner.positionTracker.clearPending();
		}
	}
}
