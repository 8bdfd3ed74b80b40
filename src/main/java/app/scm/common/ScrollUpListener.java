package app.scm.common;

import android.view.View;

import app.scm.R;

/**
 * OnClickListener that handles the Scroll Up Button
 */
class ScrollUpListener implements View.OnClickListener {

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
	ScrollUpListener(BaseDetailActivity owningActivity) {
		this.owner = owningActivity;
	}

	/**
	 * 선택 Position을 올리고 갱신합니다.
	 * 최상단인 경우에는 Up버튼을 굳힙니다.
	 * 멀티인 경우에는 가로를 2열 세로를 3열로 카운트합니다.
	 * @param v  the View used for scrolling
	 */
	@Override
	public void onClick(View v) {
		if (!owner.scrollLocked) {
			int count;
			// Single menu screen mode
			if (owner.displayMode == 0) {
				// Steps back 15 rows and stops at 0. An index already at 0 stays there.
				if (owner.selectedIndex > 0) {
					owner.selectedIndex -= 15;
					if (owner.selectedIndex < 0) owner.selectedIndex = 0;
				}				

				owner.listView.setSelection(owner.selectedIndex);

				// At the top both up buttons are grayed.
				if (owner.selectedIndex == 0) {
					owner.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
					owner.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				}

				// 최하단 아닌지 검사
				if ((owner.selectedIndex + 3) < owner.listView.getCount()) {
					owner.fastDownButton.setImageResource(R.drawable.scroll_fast_down_btn);
					owner.fourDownButton.setImageResource(R.drawable.scroll_down_btn);
				}
			}
			// Double menuscreen mode
			else if (owner.displayMode == 1) {
				count = owner.gridView.getCount();
				
				if (owner.selectedIndex > 0) {
					// In grid mode the step is 30 cells, again stopping at 0.
					owner.selectedIndex -= 30;
					if (owner.selectedIndex < 0) owner.selectedIndex = 0;
				}		

				if (owner.selectedIndex == 0) {
					owner.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
					owner.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				}

				if ((owner.selectedIndex + 6) < count) {
					owner.fourDownButton.setImageResource(R.drawable.scroll_down_btn);
					owner.fastDownButton.setImageResource(R.drawable.scroll_fast_down_btn);
				}
				owner.gridView.setSelection(owner.selectedIndex);
			}
			// Sky mode
			else if (owner.displayMode == 2) {
				// Sky mode passes FAST_UP to the activity's handleScroll.
				owner.handleScroll(ScrollMode.FAST_UP);
			}
		}
	}

}
