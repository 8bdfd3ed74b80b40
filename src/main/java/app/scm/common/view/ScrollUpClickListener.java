/*
 * Scrolls the dial popup's list up by three rows and updates the scroll button images. It reads
 * and writes the offset and list that DialPopup holds.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;

class ScrollUpClickListener implements View.OnClickListener {

    final DialPopup dialPopup;

    ScrollUpClickListener(DialPopup dialPopup) {

        this.dialPopup = dialPopup;
    }

    @Override
    public void onClick(View v) {
        // Moves up three rows, stopping at 0, when the offset is above 0. For example, 6 becomes 3,
        // then 3 becomes 0, and 2 becomes 0.
        if (dialPopup.scrollOffset > 0) {

            dialPopup.scrollOffset = Math.max(dialPopup.scrollOffset - 3, 0);
            dialPopup.listView.setSelection(dialPopup.scrollOffset);

        }

        // At the top, both up buttons are dimmed. They are not brightened here while the offset
        // stays above 0.
        if (dialPopup.scrollOffset == 0) {
            dialPopup.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);

            dialPopup.fastUpButton
                    .setImageResource(R.drawable.scroll_btn_arrow_max_d);
        }

        // Restores the normal down images when offset plus 3 is below the row count; for example,
        // offset 3 with 10 rows gives 6, which is below 10. The down buttons are never dimmed
        // here.
        if (dialPopup.scrollOffset + 3 < dialPopup.listView.getCount()) {

            dialPopup.downButton
                    .setImageResource(R.drawable.scroll_down_btn);
            dialPopup.fastDownButton
                    .setImageResource(R.drawable.scroll_fast_down_btn);

        }
    }
}
