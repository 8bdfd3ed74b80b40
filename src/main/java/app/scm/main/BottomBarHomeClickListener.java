/*
 * Sends key code 0 to the main activity on a home tap. It does nothing when the bottom bar has a
 * listener that accepts NavKey.BACK.
 */
package app.scm.main;

import android.view.View;

public class BottomBarHomeClickListener implements View.OnClickListener {

	final BottomBar bottomBar;

	public BottomBarHomeClickListener(BottomBar instance) {
		bottomBar = instance;
	}

	@Override
	public void onClick(View v) {
		if (bottomBar.listener == null || !bottomBar.listener.accepts(NavKey.BACK)) {
			bottomBar.config = bottomBar.application.getMainActivityHolder();
			bottomBar.config.getMain().handleKey(0);
		}
	}

}
