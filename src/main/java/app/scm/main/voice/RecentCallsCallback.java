package app.scm.main.voice;

import android.app.Activity;

import app.scm.data.QueryMode;
import app.scm.data.RecentCallQuery;

class RecentCallsCallback implements CommandCallback {

	final Voice p;

	RecentCallsCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();
		new RecentCallQuery(p.context, QueryMode.RECENT, new RecentCallsListener(RecentCallsCallback.this));
	}
}
