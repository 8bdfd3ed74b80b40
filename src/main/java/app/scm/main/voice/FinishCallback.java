package app.scm.main.voice;

import android.app.Activity;

class FinishCallback implements CommandCallback {

	final Voice p;

	FinishCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {
		((Activity) p.context).finish();
	}
}
