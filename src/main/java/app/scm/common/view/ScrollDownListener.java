/*
 * Moves the shared scrollOffset of a DialPopup down by three rows and swaps the four arrow images
 * to show which directions can still scroll; the fast and upward listeners use the same fields.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;

/**
 * Scrolls the owner's list down by three rows and updates the scroll arrow images.
 */
class ScrollDownListener implements View.OnClickListener {
    final DialPopup owner;

    ScrollDownListener(DialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {

        // With 10 rows, offset 6 steps to 9, while offset 7 fails the check and stays.
        if (owner.scrollOffset < owner.listView.getCount() - 3) {
            owner.scrollOffset += 3;
            owner.listView.setSelection(owner.scrollOffset);
        }

        if (owner.scrollOffset > 0) {
            owner.upButton.setImageResource(R.drawable.scroll_up_btn);
            owner.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
        }

        // Greys both down arrows once the last rows are in view, e.g. offset 9 with 10 rows gives
        // 12 >= 10.
        if (owner.scrollOffset + 3 >= owner.listView.getCount()) {
            owner.downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
            owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
        }
    }
}
