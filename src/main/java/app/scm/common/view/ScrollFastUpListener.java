/*
 * Jumps the shared scrollOffset of a DialPopup up by fifteen rows, stopping at the top, selects
 * that row and updates the four arrow images.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;

/**
 * Scrolls the owner's list up by fifteen rows and updates the scroll arrow images.
 */
class ScrollFastUpListener implements View.OnClickListener {
    final DialPopup owner;

    ScrollFastUpListener(DialPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        owner.scrollOffset -= 15;
        // Any result below 1 becomes 0, so offset 9 goes to 0 rather than -6.
        if (owner.scrollOffset < 1) {
            owner.scrollOffset = 0;
        }
        owner.listView.setSelection(owner.scrollOffset);

        // Greys out both up arrows only when the top row is reached.
        if (owner.scrollOffset == 0) {
            owner.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
            owner.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
        }

        // Re-enables both down arrows whenever more than three rows lie below the offset, e.g.
        // offset 0 with 5 rows.
        if (owner.scrollOffset + 3 < owner.listView.getCount()) {
            owner.fastDownButton.setImageResource(R.drawable.scroll_fast_down_btn);
            owner.downButton.setImageResource(R.drawable.scroll_down_btn);
        }
    }
}
