/*
 * Scrolls the message view up by 100 pixels and sets the up and down arrow drawables to show
 * whether more scrolling is possible. simState holds the position from before the step, and the
 * distance actually moved tells whether the top was reached.
 */
package app.scm.main.message;

import android.util.Log;
import android.view.View;

import app.scm.R;

class ScrollUpClickListener implements View.OnClickListener {
    ScrollUpClickListener(MessageViewActivity m) {
        this.activity = m;
    }

    final MessageViewActivity activity;

    @Override
    public void onClick(View source) {
        int beforeY;
        activity.simState = activity.scrollView.getScrollY();
        activity.scrollView.scrollBy(0, -100);
        // Short text hides the buttons, and both arrows take their phone_msg drawables.
        if (activity.messageText.getHeight() <= 275) {
            activity.buttonLayout.setVisibility(View.GONE);
            activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            activity.downButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_down_d);
        } else {
            activity.buttonLayout.setVisibility(View.VISIBLE);
        }
        Log.d("MessageViewActivity", "" + activity.scrollView.getScrollY());
        // A start position of 0 means the view was already at the top, so only the down arrow is
        // set, and only for tall text.
        if (activity.simState == 0) {
            if (activity.messageText.getHeight() > 275) {
                activity.downButton.setImageResource(R.drawable.scroll_down_msg_btn);
            }
        } else if (activity.simState != 0 && activity.simState - 100 < activity.scrollView.getScrollY()) {
            activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            if (activity.scrollView.getScrollY() == 0) {
                activity.downButton.setImageResource(R.drawable.scroll_down_msg_btn);
            }
        } else if (activity.simState - 100 >= activity.scrollView.getScrollY() && activity.simState != 0) {
            activity.downButton.setImageResource(R.drawable.scroll_down_msg_btn);

            // After a full step, a second 100-pixel step probes what is left. From 115 the view
            // goes to 15 and then 0, so diY is 15 and it stays at the top. From 500 it goes to 400
            // and then 300, so diY is 100 and it returns to 400.
            int afterY = activity.scrollView.getScrollY();
            beforeY = afterY;
            activity.simState = beforeY;
            activity.scrollView.scrollBy(0, -100);
            int diY = activity.simState - activity.scrollView.getScrollY();
            if (diY < 20) {
                activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            } else {
                activity.scrollView.scrollBy(0, diY);
            }
        }
    }
}
