package app.scm.common;

import app.scm.R;
import app.scm.main.OnToggleListener;

/**
 * OnToggleListener that updates the arrow buttons when scrolling is locked or unlocked
 */
class ArrowVisibilityListener implements OnToggleListener {

	/**
	 * The activity whose lock flag and arrow images this listener updates.
	 */
	final BaseDetailActivity owner;
	
	/**
	 * Constructor
	 * 
	 * @param owningActivity
	 *            the activity using this OnToggleListener
	 */
	ArrowVisibilityListener(BaseDetailActivity owningActivity) {
		this.owner = owningActivity;
	}

	/**
	 * Locks or unlocks the scrolling features and sets the arrow images accordingly
	 * 
	 * @param hide
	 *            whether to lock scrolling and gray out the arrows
	 * @return always true
	 */
	@Override
	public boolean onToggle(boolean hide) {
		// Runs only when the lock state really changes and the arrow buttons exist. A repeated
		// toggle leaves the images untouched.
		if ((owner.scrollLocked != hide) && (owner.upButton != null)) {
			if (hide) {
				owner.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				owner.downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				
				owner.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				
				owner.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
				
			} else {
				// On unlock, an index at 0 keeps the up arrows gray from the lock.
				if (owner.selectedIndex > 0) {
					owner.upButton.setImageResource(R.drawable.scroll_btn_arrow);
					owner.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow);
					owner.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max);
				}
				int count = owner.listView.getCount();
				int gridCount = owner.gridView.getCount();
				// single (0) and sky (2) modes use the list, double mode (1) the grid
				if ((owner.displayMode == 0 || owner.displayMode == 2) && (count > owner.selectedIndex + 3)) {
					owner.downButton.setImageResource(R.drawable.scroll_btn_arrow_down);
					owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down);
					owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max);
				} else if (owner.displayMode == 1 && (gridCount > owner.selectedIndex + 6)) {
					owner.downButton.setImageResource(R.drawable.scroll_btn_arrow_down);
					owner.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down);
					owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max);
				} 
			}
			// The flag is set last, so the check above compares against the old state.
			owner.scrollLocked = hide;
		}
		return true;
	}
}
