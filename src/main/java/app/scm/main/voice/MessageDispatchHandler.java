package app.scm.main.voice;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import app.scm.common.StackActivity;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.home.Home;
import app.scm.main.message.MessageViewActivity;

/**
 * Opens the message list for the message ID given as the 'what' value
 */
class MessageDispatchHandler extends Handler {

	final Voice p;

	MessageDispatchHandler(Voice parent) {
		this.p = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		// Launch the Message activity
		Activity activity = p.main.currentActivity();

		if (activity != null) {
			StackActivity sa = (StackActivity) activity.getParent();
			if (null != sa) {
				if (activity instanceof Home) {
					ScmApplication app = (ScmApplication) ((Home) activity).getApplication();
					ScmMain scm = app.getMainActivityHolder().getMain();
					scm.openActivityWithData("app.scm", "app.scm.main.message.Message", 1, String.valueOf(msg.what));
				} else if (activity instanceof app.scm.main.message.Message) {
					activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
					sa = (StackActivity) p.main.currentActivity().getParent();
					sa.pushActivityUnique("app.scm", "app.scm.main.message.Message", String.valueOf(msg.what));
				} else if (activity instanceof MessageViewActivity) {
					activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
					p.main.currentActivity().onKeyDown(KeyEvent.KEYCODE_BACK, null);
					sa = (StackActivity) p.main.currentActivity().getParent();
					sa.pushActivityUnique("app.scm", "app.scm.main.message.Message", String.valueOf(msg.what));
				} else {
					sa.pushActivityUnique("app.scm", "app.scm.main.message.Message", String.valueOf(msg.what));
				}
			}
		}
	}
}
