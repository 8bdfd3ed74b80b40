/*
 * On any message, recounts all unread items through the top bar and shows the message icon only
 * when that total is non-zero.
 */
package app.scm.main;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MissedBadgeHandler extends Handler {
	final TopBar topBar;
	
	MissedBadgeHandler(TopBar topBar) {
		super();
		this.topBar = topBar;
	}
	
	@Override
	public void handleMessage(Message msg) {

		int count = topBar.countUnreadTotal();
		if (count != 0) {
			topBar.messageIcon.setVisibility(View.VISIBLE);
		} else {
			topBar.messageIcon.setVisibility(View.GONE);
		}
	}
}
