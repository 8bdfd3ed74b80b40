/*
 * Click handler for the dial popup's cancel button; it closes the popup by dismissing the window
 * that DialPopup holds.
 */
package app.scm.common.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

    final DialPopup dialPopup;

    CancelClickListener(DialPopup dialPopup) {

        this.dialPopup = dialPopup;
    }

    @Override
    public void onClick(View v) {

        dialPopup.popupWindow.dismiss();
    }
}
