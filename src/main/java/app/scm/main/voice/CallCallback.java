package app.scm.main.voice;

import android.app.Activity;

import app.scm.common.image.SystemUtils;
import app.scm.data.ContactGroup;
import app.scm.data.ContactLoader;

class CallCallback implements CommandCallback {

	final Voice p;

	CallCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String param) {

		((Activity) p.context).finish();
		if (param != null) {
			String number = param.replaceAll("-", "");
			try {
				Long n = Long.valueOf(number);
				SystemUtils.dial(p.context, param, true);
			} catch (NumberFormatException e) {
				new ContactLoader(p.context, ContactGroup.SEARCH, param, new CallLookupListener(CallCallback.this));
			}
		}
	}
}
