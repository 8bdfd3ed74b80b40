package app.scm.common;

import android.view.View;

import app.scm.R;

/**
 * OnClickListener that handles fast scrolling down
 */
class FastScrollDownListener implements View.OnClickListener {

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
	FastScrollDownListener(BaseDetailActivity owningActivity) {
		this.owner = owningActivity;
	}

	/**
	 * 선택 Position을 내리고 갱신합니다.
	 * 최하단인 경우에는 Down버튼을 굳힙니다.
	 * 멀티인 경우에는 가로를 2열 세로를 3열로 카운트합니다.
	 * @param v the View used for scrolling
	 */
	@Override
	public void onClick(View v) {
		if (!owner.scrollLocked) {
			// Single menu screen mode
			if (owner.displayMode == 0) {
				// Unlike the plain down button, there is no check against the count before adding
				// 15.
				owner.selectedIndex += 15;
				// 선택 인덱스 초과시 3 빼서 보기 셋팅
				if (owner.selectedIndex >= owner.listView.getCount()) {
					// Overshoot lands three from the end. With 20 items and index 10, index 25
					// becomes 17.
					owner.selectedIndex = owner.listView.getCount() - 3;
					if (owner.selectedIndex < 0) owner.selectedIndex = 0;
				}				
				owner.listView.setSelection(owner.selectedIndex);

				// Set up the arrow images
				if (owner.selectedIndex > 0) {
					owner.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
					owner.fourUpButton.setImageResource(R.drawable.scroll_up_btn);
				}
				if (!((owner.selectedIndex + 3) < owner.listView.getCount())) {
					owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
					owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				}
			}
			// Double menuscreen mode
			else if (owner.displayMode == 1) {
				// In grid mode the jump is 30 cells.
				owner.selectedIndex += 30;
				int count = owner.gridView.getCount();
				// 선택 인덱스 초과시 6 빼서 보기 셋팅
				if (owner.selectedIndex >= count) {
					owner.selectedIndex = count - 6;
					if (owner.selectedIndex < 0)
						owner.selectedIndex = 0;
					// An odd count moves the clamped index up by one, as in ScrollDownListener.
					// With 41 cells and index 20, index 50 becomes 35 and then 36.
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
			// Sky mode
			else if (owner.displayMode == 2) {
				// Sky mode passes FAST_DOWN to the activity.
				owner.handleScroll(ScrollMode.FAST_DOWN);
			}
		}
	}

}
