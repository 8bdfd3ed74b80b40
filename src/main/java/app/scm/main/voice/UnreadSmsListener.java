package app.scm.main.voice;

import android.app.Activity;

import app.scm.R;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class UnreadSmsListener implements ListQueryListener {

	final UnreadSmsCallback c;

	UnreadSmsListener(UnreadSmsCallback parent) {
		this.c = parent;
	}

	@Override
	public void onCountChanged(int count) {
	}

	@Override
	public void onResultsLoaded(int count, RecordSet result) {

		((Activity) c.p.context).finish();
		String message = String.format(c.p.getString(R.string.you_have_pd_new_messages), count);
		c.p.application.speakWithPause(message);

		if (count > 0) {
			int message_id = Integer.valueOf(result.getId(0));
			c.p.messageHandler.sendEmptyMessageDelayed(message_id, 1000);
		}
	}
}
