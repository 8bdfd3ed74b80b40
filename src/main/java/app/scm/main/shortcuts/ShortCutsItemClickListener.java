package app.scm.main.shortcuts;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import app.scm.R;
import app.scm.data.AppCategory;

class ShortCutsItemClickListener implements AdapterView.OnItemClickListener {
	final ShortCuts owner;

	ShortCutsItemClickListener(ShortCuts mShortCuts) {
		super();
		this.owner = mShortCuts;
	}

	@Override
	public void onItemClick(AdapterView v, View setView, int index, long id) {
		Log.v(owner.TAG, "onItemClick:" + index);
		String contentId = owner.dataSource.getId(index);
		// An empty id marks an empty slot, and taps on it do nothing.
		if (!contentId.equals("")) {
			// The stored type must equal an AppCategory constant name; valueOf throws otherwise.
			AppCategory type = AppCategory.valueOf(owner.dataSource.getType(index));
			ShortCutHandler handler = owner.positionTracker.getHandler(type);
			if (owner.editMode) {
				Log.v(owner.TAG, "onItemClick isEditMode");
				// A first tap only records the pick and prompts for the second. The second tap
				// swaps the rows, saves, and rebuilds.
				if (owner.positionTracker.swapPositions(owner.dataSource, index)) {
					owner.saveState();
					owner.setupAdapter();
					owner.bottomBar.setText(owner.getString(R.string.to_switch_positions_select));
				} else {
					owner.dataSource.getAdapter().notifyDataSetChanged();
					owner.bottomBar.setText(owner.getString(R.string.then_select_the_shortcut));
				}
			} else {
				// Outside edit mode only visible items launch, and the launch result is not used.
				if (owner.isVisibleItem(handler, index)) {
					owner.positionTracker.handleSelection(type, owner.dataSource, index);
					owner.bottomBar.setText("");
				}
			}

		}
	}
}
