package app.scm.main.voice;

import android.app.Activity;

import app.scm.R;
import app.scm.data.ContactGroup;
import app.scm.data.ContactLoader;
import app.scm.data.RecordSet;

class ComposeMessageCallback implements CommandCallback {

	final Voice p;

	ComposeMessageCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();

		if (parameter != null) {
			String keyword = p.getString(R.string.voicecmd_create_msg_message).toLowerCase();
			int index = parameter.indexOf(keyword);

			if (index > 0) {
				String name = parameter.substring(0, index - 1);
				String text = null;
				if (parameter.length() > (index + keyword.length() + 1)) {
					text = parameter.substring(index + keyword.length() + 1);
					try {
						/* check if the name is a phone-number */
						Long phoneNumber = Long.valueOf(name.replaceAll("-", ""));
						String params[] = new String[3];
						params[0] = RecordSet.lookupDisplayName(p.context, name);
						params[1] = name;
						params[2] = text;
						p.main.openActivityWithData("app.scm", "app.scm.main.message.MessageComposerActivity", 1, params);
					} catch (NumberFormatException e) {
						/* user said a name; search contact records to obtain the phone number */
						new ContactLoader(p.context, ContactGroup.SEARCH, name, new ComposeMessageListener(ComposeMessageCallback.this, name, text));
					}
				}
			}
		}
	}
}
