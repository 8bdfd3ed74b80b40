/*
 * Dials the tapped search match, looking up the number from the contact id and the row's data2
 * value.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;

class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneSearchResult result;

    ResultItemClickListener(PhoneSearchResult result) {
        this.result = result;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
        // Padding rows at or past itemCount ignore taps.
        if (position < result.itemCount) {
            SystemUtils.callNumber(result.context, RecordSet.getPhoneNumber(result.context, result.contacts.getId(position), result.contacts.getData2(position)));
        }
    }
}
