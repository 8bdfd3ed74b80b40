package app.scm.main.voice;

import android.app.Activity;

class TodayScheduleCallback implements CommandCallback {

	final Voice p;

	TodayScheduleCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();
		p.main.openActivityWithData("app.scm", "app.scm.main.welcome.WelcomeToday", 1, null);
	}
}
