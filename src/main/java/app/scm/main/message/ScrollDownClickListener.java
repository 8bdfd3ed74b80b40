/*
 * Scrolls the message view down by 100 pixels and sets the up and down arrow drawables to show
 * whether more scrolling is possible. simState holds the scroll position from before the step, and
 * the amount actually moved tells whether the bottom was reached.
 */
package app.scm.main.message;

import android.view.View;

import app.scm.R;

class ScrollDownClickListener implements View.OnClickListener {
    ScrollDownClickListener(MessageViewActivity m) {
        this.activity = m;
    }

    final MessageViewActivity activity;

    @Override
    public void onClick(View source) {
        // simState records the position before the scroll so the real distance moved can be
        // compared with 100.
        activity.simState = activity.scrollView.getScrollY();
        activity.scrollView.scrollBy(0, 100);
        // Short text hides the buttons, and both arrows take their phone_msg drawables.
        if (activity.messageText.getHeight() <= 275) {
            activity.buttonLayout.setVisibility(View.GONE);
            activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            activity.downButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_down_d);
        } else {
            activity.buttonLayout.setVisibility(View.VISIBLE);
        }
        // Moving less than 100 means the bottom was reached. For example, from 250 with a limit of
        // 300 the view stops at 300, and 250 + 100 > 300.
        if (activity.simState + 100 > activity.scrollView.getScrollY()) {
            activity.downButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_down_d);
            if (activity.scrollView.getScrollY() != 0) {
                activity.upButton.setImageResource(R.drawable.scroll_up_msg_btn);
            } else {
                activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            }
        } else {
            activity.downButton.setImageResource(R.drawable.scroll_down_msg_btn);
            if (activity.scrollView.getScrollY() != 0) {
                activity.upButton.setImageResource(R.drawable.scroll_up_msg_btn);
                // After a full step, a second 100-pixel step probes what is left. If it moves
                // under 20 pixels (e.g. 200 to 215), the view stays there and the down arrow takes
                // its end drawable. Otherwise it scrolls back by the probe distance.
                int afterDownY = activity.scrollView.getScrollY();
                activity.simState = afterDownY;
                activity.scrollView.scrollBy(0, 100);
                int diY = activity.scrollView.getScrollY() - activity.simState;
                if (diY < 20) {
                    activity.downButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_down_d);
                } else {
                    activity.scrollView.scrollBy(0, -diY);
                }
            } else {
                activity.upButton.setImageResource(R.drawable.phone_msg_scroll_btn_arrow_d);
            }
        }
    }
}
