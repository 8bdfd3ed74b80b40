/*
 * Stores each loaded search's match count in selectedIndex, where the call and clear buttons read
 * it, then updates the count label and the result list.
 */
package app.scm.main.phone;

import android.util.Log;

import app.scm.data.RecordSet;
import app.scm.data.ListQueryListener;

class DialCountListener implements ListQueryListener
{
    final PhoneDial dial;

    DialCountListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public void onCountChanged(int i)
    {
		return;
    }

    public void onResultsLoaded(int i, RecordSet results)
    {
        Log.e("SCMQueryDone", "======>>>> "+i);
        dial.selectedIndex = i;
        if(i > 0)
        {
            dial.resultCountText.setText(String.valueOf(i));
            dial.showResult(results);
        } else
        {
            // A zero count blanks the label but still shows the results, which replaces the old
            // list.
            dial.resultCountText.setText(String.valueOf(""));
            dial.showResult(results);
        }
    }
}
