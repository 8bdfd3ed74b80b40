package app.scm.common;

import android.view.View;

import app.scm.R;

/**
 * OnClickListener that handles the Scroll Down Button
 */
class ScrollDownListener implements View.OnClickListener {

	/**
	 * The activity whose scroll state and buttons this listener reads and changes.
	 */
	final BaseDetailActivity owner;

	/**
	 * Constructor
	 * 
	 * @param owningActivity
	 *            the activity using this OnClickListener
	 */
	ScrollDownListener(BaseDetailActivity owningActivity) {
		owner = owningActivity;
	}

	/**
	 * 선택 Position을 내리고 갱신합니다.
	 * 최하단인 경우에는 Down버튼을 굳힙니다.
	 * 멀티인 경우에는 가로를 2열 세로를 3열로 카운트합니다.
	 * @param v the View used for scrolling
	 */
	@Override
	public void onClick(View v) {
		// While scrolling is locked, a click does nothing in any mode.
		if (!owner.scrollLocked) {
			// Single menu screen mode
			if (owner.displayMode == 0) {

				// Moves only while the index is still inside the list; an index at or past the
				// count is left as it is.
				if (owner.selectedIndex < owner.listView.getCount()) {
					owner.selectedIndex += 3;
					// 선택 인덱스 초과시 3 빼서 보기 셋팅
					if (owner.selectedIndex >= owner.listView.getCount()) {
						// Overshoot lands three from the end, so the last rows stay in view. With
						// 10 items and index 8, index 11 becomes 7. With 2 items it becomes -1,
						// which is clamped to 0.
						owner.selectedIndex = owner.listView.getCount() - 3;
						if (owner.selectedIndex < 0)
							owner.selectedIndex = 0;
					}
						owner.listView.setSelection(owner.selectedIndex);
				}

				// Any index past the top turns the up buttons back on.
				if (owner.selectedIndex > 0) {
					owner.fourUpButton.setImageResource(R.drawable.scroll_up_btn);
					owner.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
				}

				// 최하단
				if (!((owner.selectedIndex + 3) < owner.listView.getCount())) {
					owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
					owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);

				}

			}
			// Double menuscreen mode
			else if (owner.displayMode == 1) {

				if (!owner.scrollLocked) {
					// One step is six grid cells.
					owner.selectedIndex += 6;
					int count = owner.gridView.getCount();
					// 선택 인덱스 초과시 6 빼서 보기 셋팅
					if (owner.selectedIndex >= count) {
						owner.selectedIndex = count - 6;
						if (owner.selectedIndex < 0)
							owner.selectedIndex = 0;
						// An odd count moves the clamped index up by one. With 11 cells and index
						// 6, index 12 becomes 5 and then 6. With 5 cells it becomes 0 and then 1.
						if ((count & 1) == 1)owner.selectedIndex++;
					}

					if (owner.selectedIndex > 0) {
						owner.fourUpButton.setImageResource(R.drawable.scroll_up_btn);
						owner.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
					}
					// 두줄씩
					if (owner.selectedIndex + 6 >= owner.gridView.getCount()) {
						owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
						owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
					}
					owner.gridView.setSelection(owner.selectedIndex);
				}
			}
			// Sky mode
			else if (owner.displayMode == 2) {
				// Sky mode hands the move to the activity.
				owner.handleScroll(ScrollMode.FOUR_DOWN);
			}
		}
	}

}
