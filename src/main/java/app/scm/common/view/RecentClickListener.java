/*
 * Toggles a recent location's favorite state when its star is tapped. It follows the favorites
 * list's home address rule, where an image URL of "0" marks the home address item. For that item,
 * an empty home address setting leads to adding the address. Otherwise, media records in the
 * LOCATION category keyed by the image URL are deleted, the home address is removed and the
 * setting is cleared. Other items are toggled in the favorite location store.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.AppCategory;
import app.scm.data.HomeAddressList;
import app.scm.data.MediaQueries;
import app.scm.data.SettingsList;

class RecentClickListener implements View.OnClickListener {

    final RecentItemView view;
    final FavoriteLocationStore item;

    RecentClickListener(RecentItemView view, FavoriteLocationStore item) {

        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (item.getImageUrl() != null && item.getImageUrl().equals("0")) {
            if (SettingsList.getHomeAddr(view.context).equals("")) {
                HomeAddressList.addHomeAddress(view.context, item.getAddress());

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_on);

            } else {
                // The content id passed here is the image URL itself, which in this branch is
                // always "0". This runs before the home address is removed.
                MediaQueries.deleteByContentId(view.context, AppCategory.LOCATION.name(), item.getImageUrl());
                HomeAddressList.removeHomeAddress(view.context,
                        item.getAddress());

                SettingsList.setHomeAddr(view.context, "");

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_off);
            }
        } else {
            // Saved state is keyed by the title and address pair, and the save below stores the
            // item as it is, with no geocoding.
            if (item.isSaved(view.context, item.getTitle(), item.getAddress())) {

                item.removeLocation(view.context, item.getTitle(),
                        item.getAddress());

                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_off);
            } else {
                // The star is switched on before the save call.
                view.favoriteIcon
                        .setImageResource(R.drawable.table_list_icon_star_on);
                item.saveLocation(view.context, item);
            }
        }
    }
}
