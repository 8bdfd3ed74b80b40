/*
 * Handles the four-up button: list mode steps back 3 items and grid mode 6 cells, each floored at
 * 0, while mode 2 delegates to handleScroll(FOUR_UP). It restyles only the four and fast arrow
 * buttons and ignores clicks while scrollLocked.
 */
package app.scm.common;

import android.view.View;

import app.scm.R;

class FourUpClickListener implements View.OnClickListener {
	final BaseDetailActivity activity;

	FourUpClickListener(BaseDetailActivity detailActivity) {
		activity = detailActivity;
	}

	@Override
	public void onClick(View v) {
		int selectedIndex;
		if (!activity.scrollLocked) {
			if (activity.displayMode == 0) {
				// At the top the index stays at 0 and only the arrows are refreshed.
				if (activity.selectedIndex > 0) {
					activity.selectedIndex -= 3;
					if (activity.selectedIndex < 0) {
						activity.selectedIndex = 0;
					}
					activity.listView.setSelection(activity.selectedIndex);
				}
				if (activity.selectedIndex == 0) {
					activity.fourUpButton .setImageResource(R.drawable.scroll_btn_arrow_d);
					activity.fastUpButton .setImageResource(R.drawable.scroll_btn_arrow_max_d);
				}
				// The down arrows are re-enabled whenever another page lies past the current one.
				if (activity.selectedIndex + 3 < activity.listView.getCount()) {
					activity.fourDownButton .setImageResource(R.drawable.scroll_down_btn);
					activity.fastDownButton .setImageResource(R.drawable.scroll_fast_down_btn);
				}
			} else if (activity.displayMode == 1) {
				if (activity.selectedIndex > 0) {
					activity.selectedIndex -= 6;
					if (activity.selectedIndex < 0) {
						activity.selectedIndex = 0;
					}
				}
				if (activity.selectedIndex == 0) {
					activity.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
					activity.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				}
				selectedIndex = activity.gridView.getCount();
				if (activity.selectedIndex + 6 < selectedIndex) {
					activity.fourDownButton .setImageResource(R.drawable.scroll_down_btn);
					activity.fastDownButton .setImageResource(R.drawable.scroll_fast_down_btn);
				}
				// The grid selection is reapplied even when the index did not move.
				activity.gridView.setSelection(activity.selectedIndex);
			} else {
				if (activity.displayMode == 2) {
					activity.handleScroll(ScrollMode.FOUR_UP);
				}
			}
		}
	}
}
