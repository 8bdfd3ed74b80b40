/*
 * Bottom bar click listener whose onClick does nothing, so a tap on its view triggers no action.
 */
package app.scm.main;

import android.view.View;

class BottomBarEmptyClickListener implements View.OnClickListener {

	final BottomBar bottomBar;

	BottomBarEmptyClickListener(BottomBar instance) {
		bottomBar = instance;
	}

	@Override
	public void onClick(View v) {
	}
}
