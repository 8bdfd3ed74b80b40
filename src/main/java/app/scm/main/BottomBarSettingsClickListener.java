/*
 * Toggles the settings screen from the bottom bar, using the tapped view's selected state as the
 * toggle.
 */
package app.scm.main;

import android.view.View;

class BottomBarSettingsClickListener implements View.OnClickListener {

	final BottomBar bottomBar;

	BottomBarSettingsClickListener(BottomBar instance) {
		bottomBar = instance;
	}

	@Override
	public void onClick(View v) {
		// When the view is unselected, the tap opens Settings and marks it selected; the next tap
		// calls switchMode(0) and clears the selection.
		if (!v.isSelected()) {
			bottomBar.config = bottomBar.application.getMainActivityHolder();
			bottomBar.config.getMain().openActivityWithData("app.scm", "app.scm.main.settings.Settings",
					1, null);
			v.setSelected(true);
		} else {
			bottomBar.config = bottomBar.application.getMainActivityHolder();
			bottomBar.config.getMain().switchMode(0);
			v.setSelected(false);
		}
	}
}
