/*
 * Jumps the shared scrollOffset of a DialPopup down by fifteen rows, clamps it near the end of the
 * list, selects that row and updates the four arrow images.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;

/**
 * Scrolls the owner's list down by fifteen rows and updates the scroll arrow images.
 */
class ScrollFastDownListener implements View.OnClickListener {
    final DialPopup owner;

    ScrollFastDownListener(DialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.scrollOffset += 15;
        // Clamps only when the jump passes the row count: with 20 rows, offset 10 becomes 25 and
        // is reset to 17; max with 0 keeps lists under three rows at offset 0.
        if (owner.scrollOffset > owner.listView.getCount()) {
            owner.scrollOffset = Math.max(owner.listView.getCount() - 3, 0);
        }
        owner.listView.setSelection(owner.scrollOffset);

        if (owner.scrollOffset > 0) {
            owner.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
            owner.upButton.setImageResource(R.drawable.scroll_up_btn);
        }

        if (owner.scrollOffset + 3 >= owner.listView.getCount()) {
            owner.fastDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
            owner.downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
        }
    }
}
