package app.scm.main.voice;

import app.scm.common.image.SystemUtils;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class CallLookupListener implements ListQueryListener {

	final CallCallback c;

	CallLookupListener(CallCallback parent) {
		this.c = parent;
	}

	@Override
	public void onCountChanged(int count) {
	}

	@Override
	public void onResultsLoaded(int count, RecordSet result) {

		if (count > 0) {
			String phone = RecordSet.getPhoneByContact(c.p.context, result.getId(0));
			if (null != phone && !phone.equals("")) {
				SystemUtils.dial(c.p.context, phone, true);
			}
		}
	}
}
