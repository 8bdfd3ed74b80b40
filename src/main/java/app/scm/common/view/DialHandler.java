/*
 * Handler that repaints the dial popup's four scroll buttons when it receives message 0, which
 * DialPopup.refreshButtons sends. Any other message code is ignored.
 */
package app.scm.common.view;

import android.os.Handler;
import android.os.Message;

import app.scm.R;

class DialHandler extends Handler {

    final DialPopup dialPopup;

    DialHandler(DialPopup dialPopup) {

        this.dialPopup = dialPopup;
    }

    @Override
    public void handleMessage(Message msg) {

        super.handleMessage(msg);
        switch (msg.what) {
            case 0: {
                // At offset 0 there is nothing above to scroll to, so both up buttons get their
                // dimmed images.
                if(dialPopup.scrollOffset == 0) {
                    dialPopup.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
                    dialPopup.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
                } else {
                    dialPopup.upButton.setImageResource(R.drawable.scroll_btn_arrow);
                    dialPopup.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max);
                }
                
                // Fewer than four rows dims the down buttons. For example, a count of 3 dims them
                // and a count of 4 shows the normal images. This check looks only at the row
                // count, not at the current offset.
                if (dialPopup.listView.getCount() < 4) {
                    dialPopup.downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
                    dialPopup.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
                } else { 
                    dialPopup.downButton.setImageResource(R.drawable.scroll_down_btn);
                    dialPopup.fastDownButton.setImageResource(R.drawable.scroll_fast_down_btn);
                }

                break;
            }
            default: {
                break;
            }
        }
    }
}
