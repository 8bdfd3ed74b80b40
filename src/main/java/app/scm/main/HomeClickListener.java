/*
 * Home button handler: unless a registered listener consumes NavKey.HOME, it fetches the shared
 * components, switches the main activity to home mode and resets the home screen.
 */
package app.scm.main;

import android.view.View;

class HomeClickListener implements View.OnClickListener {
	final BottomBar scmBar;
	
	HomeClickListener(BottomBar scmBar) {
		this.scmBar = scmBar;
	}
	
	@Override
	public void onClick(View v) {
		// Custom implementations of key responses
		if ((scmBar.listener == null) || (!scmBar.listener.accepts(NavKey.HOME))) {
			scmBar.config = scmBar.application.getMainActivityHolder();
			scmBar.config.getMain().switchMode(0);
			scmBar.config.getHome().reset();
		}
	}
}
