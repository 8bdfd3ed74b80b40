/*
 * Watches the recent-calls query and, when it reports at least one entry, puts the first recent
 * number into the dial field; loaded result sets are ignored.
 */
package app.scm.main.phone;

import android.util.Log;

import app.scm.data.RecordSet;
import app.scm.data.ListQueryListener;

class DialQueryListener implements ListQueryListener
{
    final PhoneDial dial;

    DialQueryListener(PhoneDial phonedial)
    {
        dial = phonedial;
    }

    public void onCountChanged(int i)
    {
		Log.e("Dial", "SCMQueryDone:"+i);
        if(i > 0)
        {
            String outNumberStr = dial.recentCalls.getNumber(0);
			dial.dialEditText.setText(outNumberStr);
        }
    }

    public void onResultsLoaded(int i, RecordSet results)
    {
		return;
    }
}
