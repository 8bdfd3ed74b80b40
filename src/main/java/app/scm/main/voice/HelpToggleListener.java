package app.scm.main.voice;

import android.view.View;

class HelpToggleListener implements View.OnClickListener {

	final Voice p;

	HelpToggleListener(Voice parent) {
		this.p = parent;
	}

	@Override
	public void onClick(View aView) {

		if (!p.ready) {
			if (!p.helpLayout.isShown()) {
				p.helpLayout.setVisibility(View.VISIBLE);
			} else {
				p.helpLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			p.finish();
		}
	}
}
