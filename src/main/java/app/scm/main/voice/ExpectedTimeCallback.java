package app.scm.main.voice;

import android.app.Activity;

import app.scm.R;
import app.scm.main.ScmApplication;
import app.scm.main.TopBar;

class ExpectedTimeCallback implements CommandCallback {

	final Voice p;

	ExpectedTimeCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {
		ScmApplication app = (ScmApplication) p.getApplication();
		TopBar top = app.getMainActivityHolder().getTopBar();
		String message = String.format(p.getString(R.string.it_is_expected_to_be_ps), top.getWeatherDescription());
		app.speakWithPause(message);
		((Activity) (p.context)).finish();
	}
}
