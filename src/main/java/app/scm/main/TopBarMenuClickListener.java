/*
 * Forwards a top bar menu tap to the main activity as key code 2, after refreshing
 * topBar.appController from the application.
 */
package app.scm.main;

import android.view.View;

public class TopBarMenuClickListener implements View.OnClickListener {

	final TopBar topBar;

	public TopBarMenuClickListener(TopBar instance) {
		topBar = instance;
	}

	@Override
	public void onClick(View v) {
		topBar.appController = topBar.application.getMainActivityHolder();
		topBar.appController.getMain().handleKey(2);
	}
}
