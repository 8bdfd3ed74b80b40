package app.scm.main.voice;

import app.scm.data.SmsMmsLoader;
import app.scm.data.SmsMmsType;

class UnreadSmsCallback implements CommandCallback {

	final Voice p;

	UnreadSmsCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		new SmsMmsLoader(p.context, SmsMmsType.SMS_UNREAD, new UnreadSmsListener(UnreadSmsCallback.this));
	}
}
