/*
 * Handles taps on the favorites grid: in pick mode it stores the tapped contact's fields and pops
 * two screens off the parent stack, otherwise it dials that contact.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.image.SystemUtils;
import app.scm.data.RecordSet;
import app.scm.data.MediaQueries;

class FavoriteItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PhoneFavorite favorite;

    FavoriteItemClickListener(PhoneFavorite phonefavorite)
    {
        favorite = phonefavorite;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Positions at or past itemCount are the blank cells that FavoriteQueryListener pads in,
        // so taps there do nothing.
        if(i < favorite.itemCount)
        {
            StackActivity stackactivity = (StackActivity)((BaseDetailActivity)favorite.context).getParent();
            if(favorite.pickMode)
            {
                // getItemFields supplies the row's fields for insertItem, so i must be a real row
                // index, which the bound check above ensures.
                String fields[] = favorite.getItemFields(i);
                MediaQueries.insertItem(favorite.context, fields);
                stackactivity.popBack(2);
            } else
            {
                CharSequence number = RecordSet.getPhoneByContact(favorite.context, favorite.contacts.getId(i));
                SystemUtils.callNumber(favorite.context, number);
            }
        }
    }
}
