/*
 * Handles the plain up button: grid mode steps back 6 cells and list mode 3 items, each floored at
 * 0, while mode 2 delegates to handleScroll(FOUR_UP). It restyles only the plain up and down
 * arrows and ignores clicks while scrollLocked.
 */
package app.scm.common;

import android.view.View;

import app.scm.R;

class UpClickListener implements View.OnClickListener {
	final BaseDetailActivity activity;

	UpClickListener(BaseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int selectedIndex;
		if (!activity.scrollLocked) {
			if (activity.displayMode == 1) {
				if (activity.selectedIndex > 0) {
					activity.selectedIndex -= 6;
					if (activity.selectedIndex < 0) {
						activity.selectedIndex = 0;
					}
				}
				if (activity.selectedIndex == 0) {
					activity.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				}
				// This local holds the grid's cell count; the down arrow is re-enabled when
				// another page follows.
				selectedIndex = activity.gridView.getCount();
				if (activity.selectedIndex + 6 < selectedIndex) {
					activity.downButton .setImageResource(R.drawable.scroll_down_btn);
				}
				activity.gridView.setSelection(activity.selectedIndex);
			} else {
				if (activity.displayMode == 2) {
					activity.handleScroll(ScrollMode.FOUR_UP);
				} else {
					if (activity.displayMode == 0) {
						// List mode moves only from index 2 upward, so at index 1 the index stays
						// put.
						if (activity.selectedIndex > 1) {
							activity.selectedIndex -= 3;
							if (activity.selectedIndex < 0) {
								activity.selectedIndex = 0;
							}
							activity.listView .setSelection(activity.selectedIndex);
						}
						if (activity.selectedIndex == 0) {
							activity.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
						}
						if (activity.selectedIndex + 3 < activity.listView
								.getCount()) {
							activity.downButton.setImageResource(R.drawable.scroll_down_btn);
						}
					}
				}
			}
		}
	}
}
