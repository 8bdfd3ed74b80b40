/*
 * Toggles an item's favorite state when the star on a favorites row is tapped. An item whose image
 * URL is the string "0" is treated as the home address. If the home address setting is empty, that
 * address is added through HomeAddressList. Otherwise it is removed and the setting is cleared.
 * Any other item is toggled in the favorite location store by its title and address pair.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.HomeAddressList;
import app.scm.data.SettingsList;

class FavoriteClickListener implements View.OnClickListener {

    final FavoriteItemView view;
    final FavoriteLocationStore item;

    FavoriteClickListener(FavoriteItemView view, FavoriteLocationStore item) {

        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (item.getImageUrl() != null && item.getImageUrl().equals("0")) {
            // The branch depends only on whether any home address is set, not on whether the
            // stored one equals this item's address.
            if (SettingsList.getHomeAddr(view.context).equals("")) {
                HomeAddressList.addHomeAddress(view.context, item.getAddress());

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_on);

            } else {
                HomeAddressList.removeHomeAddress(view.context,
                        item.getAddress());

                SettingsList.setHomeAddr(view.context, "");

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_off);
            }
        } else {
            if (item.isSaved(view.context, item.getTitle(), item.getAddress())) {

                item.removeLocation(view.context, item.getTitle(),
                        item.getAddress());

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_off);
            } else {
                // The item is saved as it is, without geocoding. The star is switched on before
                // the save call.
                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_on);

                item.saveLocation(view.context, item);
            }
        }
    }


}
