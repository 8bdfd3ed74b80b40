package app.scm.main.voice;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class ComposeMessageListener implements ListQueryListener {

	final ComposeMessageCallback c;
	final String text;
	final String name;

	ComposeMessageListener(ComposeMessageCallback parent, String name, String text) {
		this.c = parent;
		this.text = text;
		this.name = name;
	}

	@Override
	public void onCountChanged(int count) {
	}

	@Override
	public void onResultsLoaded(int count, RecordSet result) {

		if (count > 0) {
			String phone = RecordSet.getPhoneByContact(c.p.context, result.getId(0));
			if (null != phone && !phone.equals("")) {
				String[] params = new String[3];
				params[0] = name;
				params[1] = phone;
				params[2] = text;
				c.p.main.openActivityWithData("app.scm", "app.scm.main.message.MessageComposerActivity", 1, params);
			}
		}
	}
}
