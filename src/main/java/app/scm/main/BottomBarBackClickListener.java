/*
 * Routes a bottom bar back tap to the main activity as key code 0, refreshing bottomBar.config
 * from the application's main activity holder first.
 */
package app.scm.main;

import android.view.View;

class BottomBarBackClickListener implements View.OnClickListener {

	final BottomBar bottomBar;

	BottomBarBackClickListener(BottomBar instance) {
		bottomBar = instance;
	}

	@Override
	public void onClick(View v) {
		bottomBar.config = bottomBar.application.getMainActivityHolder();
		bottomBar.config.getMain().handleKey(0);
	}

}
