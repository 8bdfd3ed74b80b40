/*
 * Click handler that dials the first search result's phone number only when selectedIndex, the
 * match count stored by DialCountListener, is exactly one; any other count does nothing.
 */
package app.scm.main.phone;

import android.view.View;

import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;

class DialCallListener implements View.OnClickListener
{
    final PhoneDial dial;

    DialCallListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public void onClick(View view)
    {
        if(dial.selectedIndex == 1)
        {
            CharSequence number = RecordSet.getPhoneByContact(dial.context, dial.contactResults.getId(0));
            SystemUtils.callNumber(dial.context, number);
        }
    }
}
