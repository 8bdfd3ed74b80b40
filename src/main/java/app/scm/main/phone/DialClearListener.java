/*
 * Click handler that opens the dial screen's suggestion popup only when the last search matched
 * more than one contact.
 */
package app.scm.main.phone;

import android.view.View;

class DialClearListener implements View.OnClickListener
{
    final PhoneDial dial;

    DialClearListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public void onClick(View view)
    {
        if(dial.selectedIndex > 1)
            dial.showPopup();
    }
}
