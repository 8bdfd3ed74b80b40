/*
 * Reacts to the favorites query: it records the contact count and tells the handler when nothing
 * was found. Otherwise it pads the rows to whole lines of three, refreshes the grid and restores
 * the saved selection.
 */
package app.scm.main.phone;

import android.os.Message;

import app.scm.data.RecordSet;
import app.scm.data.MediaQueries;
import app.scm.data.ListQueryListener;
import app.scm.data.AppCategory;

class FavoriteQueryListener implements ListQueryListener
{
    final PhoneFavorite favorite;

    FavoriteQueryListener(PhoneFavorite phonefavorite)
    {
        favorite = phonefavorite;
    }

    public void onCountChanged(int i)
    {
        if(favorite.pickMode)
            MediaQueries.removeItemsByType(favorite.context, favorite.contacts.getRows(), AppCategory.PHONE);
        // itemCount is read before padding, so it counts only real contacts and marks where the
        // blank cells begin.
        favorite.itemCount = favorite.contacts.getCount();
        if(favorite.itemCount == 0)
        {
            Message message = Message.obtain(favorite.handler, 1, 0, favorite.itemCount, "PhoneFavorite");
            favorite.handler.sendMessage(message);
        } else
        {
            // Pad the rows to a full line of three
            int j = favorite.itemCount % 3;
            // For 7 contacts j is 1 and k is 2, giving 9 rows; a multiple of three adds none.
            int k = j != 0 ? 3 - j : 0;
            for(int l = 0; l < k; l++)
                favorite.contacts.getRows().add(new String[] {
                    "", "", ""
                });

            favorite.updateContent();
            favorite.listView.setSelection(favorite.selectedIndex);
            favorite.handler.sendEmptyMessage(1);
        }
    }

    public void onResultsLoaded(int i, RecordSet results)
    {
    }
}
