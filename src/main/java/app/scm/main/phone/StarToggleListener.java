/*
 * Toggles the favorite flag of a call log entry's number when its star icon is clicked, updates
 * the icon, and refreshes the list adapter.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.ImageView;

import app.scm.R;

class StarToggleListener implements View.OnClickListener
{
    final PhoneCallLog callLog;

    StarToggleListener(PhoneCallLog phonecalllog)
    {
        callLog = phonecalllog;
    }

    public void onClick(View view)
    {
        if(view instanceof ImageView)
        {
            ImageView imageview = (ImageView)view;
            // The tag holds the entry's index in callLogData.entries.
            int i = ((Integer)view.getTag()).intValue();
            // isFavorite is only consulted when the entry has a number; a null number falls to the
            // second branch.
            if(callLog.callLogData.entries.get(i).number != null && callLog.callLogLoader.isFavorite(callLog.callLogData.entries.get(i).number, i))
            {
                callLog.callLogLoader.setFavorite(callLog.context, callLog.callLogData.entries.get(i).number, false);
                imageview.setImageResource(R.drawable.table_list_icon_star_off);
            } else
            {
                callLog.callLogLoader.setFavorite(callLog.context, callLog.callLogData.entries.get(i).number, true);
                imageview.setImageResource(R.drawable.table_list_icon_star_on);
            }
            // Notifying the adapter redraws every row from the updated favorite state.
            callLog.adapter.notifyDataSetChanged();
        }
    }
}
