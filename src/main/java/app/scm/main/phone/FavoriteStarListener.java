/*
 * Toggles a favorite contact's star when its star cell, a LinearLayout whose first child is the
 * icon, is clicked; other view types are ignored.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.scm.R;

class FavoriteStarListener implements View.OnClickListener
{
    final PhoneFavorite favorite;

    FavoriteStarListener(PhoneFavorite phonefavorite)
    {
        favorite = phonefavorite;
    }

    public void onClick(View view)
    {
        if(view instanceof LinearLayout)
        {
            ImageView imageview = (ImageView)((LinearLayout)view).getChildAt(0);
            // The view's tag carries the row position used to find the contact.
            int i = ((Integer)view.getTag()).intValue();
            // matchesAt decides the current state: when it holds, the contact is unstarred,
            // otherwise it is starred, and the icon is switched here without reloading the list.
            if(favorite.contacts.matchesAt(favorite.contacts.getId(i), i))
            {
                favorite.contacts.setStarred(favorite.context, favorite.contacts.getId(i), false);
                imageview.setImageResource(R.drawable.table_list_icon_star_off);
            } else
            {
                favorite.contacts.setStarred(favorite.context, favorite.contacts.getId(i), true);
                imageview.setImageResource(R.drawable.table_list_icon_star_on);
            }
        }
    }
}
