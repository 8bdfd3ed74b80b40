/*
 * Click handler for the suggestion list that dials the clicked contact's phone number and then
 * closes the suggestion popup.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;

class DialItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PhoneDial dial;

    DialItemClickListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The row position indexes contactResults directly, so the list must show results in their
        // stored order.
        CharSequence number = RecordSet.getPhoneByContact(dial.context, dial.contactResults.getId(i));
        SystemUtils.callNumber(dial.context, number);
        dial.suggestionPopup.dismiss();
    }
}
