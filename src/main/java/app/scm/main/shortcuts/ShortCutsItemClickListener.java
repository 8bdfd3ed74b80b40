/*
 * Handles taps on the shortcuts grid. In swap mode, two taps choose the shortcuts whose positions
 * are exchanged. Otherwise a visible shortcut is launched through the handler for its category.
 */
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
		Log.v(owner.logTag16, "onItemClick:" + index);
		String contentId = owner.dataSource.getId(index);
		// An empty id marks an empty slot and "EDIT#$#@" the add/edit cell; taps on either do
		// nothing here (the cell's own buttons handle add and edit).
		if (!contentId.equals("") && !contentId.equals("EDIT#$#@")) {
			// The row's type string must name an AppCategory constant, or valueOf throws.
			AppCategory type = AppCategory.valueOf(owner.dataSource.getType(index));
			ShortCutHandler handler = owner.positionTracker.getHandler(type);
			if (owner.deleteMode) {
				Log.v(owner.logTag16, "onItemClick isEditMode");
				// The first tap only records a position and returns false, so the grid redraws and
				// asks for the second shortcut; a successful second tap saves and rebuilds.
				if (owner.positionTracker.swapPositions(owner.dataSource, index)) {
					owner.saveState();
					owner.setupAdapter();
					owner.bottomBar.setStatusText(owner.getString(R.string.to_switch_positions_select));
				} else {
					owner.dataSource.getAdapter().notifyDataSetChanged();
					owner.bottomBar.setStatusText(owner.getString(R.string.then_select_the_shortcut));
				}
			} else {
				if (owner.isVisibleItem(handler, index)) {
					owner.positionTracker.handleSelection(type, owner.dataSource, index);
					owner.bottomBar.setStatusText("");
				}
			}

		}
	}
}
