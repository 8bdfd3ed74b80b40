/*
 * Toggles a message location's favorite state when its star is tapped. A saved title and address
 * pair is removed and the star is turned off. Otherwise the address is geocoded and, on success,
 * saved with its coordinates.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.location.GeoCoordinate;
import app.scm.main.location.LocationUtil;

class MessageClickListener implements View.OnClickListener {

    final MessageItemView view;
    final FavoriteLocationStore item;

    MessageClickListener(MessageItemView view, FavoriteLocationStore item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        /* 아이콘 색상 바꿈 star on, off Button click 시 */
        if (item.isSaved(view.context, item.getTitle(), item.getAddress())) {

            item.removeLocation(view.context, item.getTitle(), item.getAddress());
           
            view.favoriteIcon.setImageResource(R.drawable.table_list_icon_star_off);
        } else {
            GeoCoordinate geoCoordinate = LocationUtil.geocodeAddress(view.context, item.getAddress());
            // On a failed lookup, the context is cast to BaseDetailActivity to show dialog 3001.
            // The row must therefore live in that activity, or the cast throws ClassCastException.
            if(geoCoordinate == null )
            {
                ((BaseDetailActivity) view.context).showDialog(3001);
            }
            else
            {
                // Coordinates go onto the item before saveLocation so that the stored entry holds
                // them.
                item.setLatitude(geoCoordinate.getLatitude());
                item.setLongitude(geoCoordinate.getLongitude());

                view.favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);

                item.saveLocation(view.context, item);
            }

        }
    }
}
