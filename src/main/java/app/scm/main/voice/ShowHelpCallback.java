package app.scm.main.voice;

import android.view.View;

class ShowHelpCallback implements CommandCallback {

	final Voice p;

	ShowHelpCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		p.ready = true;
		p.helpLayout.setVisibility(View.VISIBLE);
	}
}
