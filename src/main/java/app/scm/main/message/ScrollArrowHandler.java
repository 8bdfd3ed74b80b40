/*
 * Shows or hides the message view's scroll buttons depending on how tall the message text is.
 */
package app.scm.main.message;

import android.os.Handler;
import android.view.View;

import app.scm.R;

class ScrollArrowHandler extends Handler {
    ScrollArrowHandler(MessageViewActivity m) {
        this.activity = m;
    }

    final MessageViewActivity activity;

    @Override
    public void handleMessage(android.os.Message msg) {
        // Only a what of 0 is handled, and any other message is ignored.
        switch (msg.what) {
            case 0:
                // Text taller than 275 pixels gets the visible button layout and the scroll_down
                // down arrow. Shorter text hides the layout and gets the phone_msg down-arrow
                // drawable.
                if (activity.messageText.getHeight() > 275) {
                    activity.downButton.setImageResource(R.drawable.scroll_down_msg_btn);
                    activity.buttonLayout.setVisibility(View.VISIBLE);
                    return;
                }
                activity.buttonLayout.setVisibility(View.GONE);
                activity.downButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_down_d);
                return;
        }
    }
}
