/*
 * Toggles a schedule location's favorite state when its star is tapped. A saved title and address
 * pair is removed and the star is turned off. Otherwise the address is geocoded, and only a
 * non-null coordinate leads to setting latitude and longitude, turning the star on and saving the
 * item.
 */
package app.scm.common.view;

import android.view.View;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.location.GeoCoordinate;
import app.scm.main.location.LocationUtil;

class ScheduleClickListener implements View.OnClickListener{

    final ScheduleItemView view;
    final FavoriteLocationStore item;

    ScheduleClickListener(ScheduleItemView view, FavoriteLocationStore item) {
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
            // If geocoding returns null, nothing is saved and the icon is left unchanged, so the
            // tap has no visible effect.
            GeoCoordinate geoCoordinate = LocationUtil.geocodeAddress(view.context, item.getAddress());
            if(geoCoordinate != null) {
                item.setLatitude(geoCoordinate.getLatitude());
                item.setLongitude(geoCoordinate.getLongitude());

                view.favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);

                // The coordinates were set just above, so the stored entry carries them.
                item.saveLocation(view.context, item);
            }
        }
    }
}
