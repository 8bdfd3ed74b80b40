/*
 * Handles the plain down button: in grid mode it advances a 6-cell page, in list mode a 3-item
 * page, and in mode 2 it does nothing. It changes only the plain up and down arrow images and
 * ignores clicks while scrollLocked.
 */
package app.scm.common;

import android.view.View;

import app.scm.R;

class DownClickListener implements View.OnClickListener {
	final BaseDetailActivity activity;

	DownClickListener(BaseDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		int selectedIndex;
		if (!activity.scrollLocked) {
			if (activity.displayMode == 1) {
				activity.selectedIndex += 6;
				// This local holds the grid's cell count, not an index.
				selectedIndex = activity.gridView.getCount();
				// Past the end, jump to count-6 floored at 0, plus one for an odd count; e.g. 11
				// cells from index 6 give 12, then 5, then 6.
				if (activity.selectedIndex >= selectedIndex) {
					activity.selectedIndex = selectedIndex - 6;
					if (activity.selectedIndex < 0) {
						activity.selectedIndex = 0;
					}
					if ((selectedIndex & 1) == 1) {
						activity.selectedIndex++;
					}
				}
				if (activity.selectedIndex > 0) {
					activity.upButton.setImageResource(R.drawable.scroll_up_btn);
				}
				if (activity.selectedIndex + 6 >= activity.gridView.getCount()) {
					activity.downButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
				}
				activity.gridView.setSelection(activity.selectedIndex);
			} else {
				if (activity.displayMode == 0) {
					if (activity.selectedIndex < activity.listView.getCount() - 3) {
						activity.selectedIndex += 3;
						activity.listView.setSelection(activity.selectedIndex);
					}
					if (activity.selectedIndex > 0) {
						activity.upButton.setImageResource(R.drawable.scroll_up_btn);
					}
					if (activity.selectedIndex + 3 >= activity.listView.getCount()) {
						activity.downButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
					}
				}
			}
		}
	}

}
