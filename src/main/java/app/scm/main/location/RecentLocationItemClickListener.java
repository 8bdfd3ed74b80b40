/*
 * Opens navigation to a recent location when its list row is tapped. It rebuilds a RecentLocation
 * from the FavoriteLocationStore at that position in the detail activity's items. The field
 * mapping is the reverse of NearbyLocationLoader's: itemId becomes the name and title becomes the
 * id.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;

class RecentLocationItemClickListener implements AdapterView.OnItemClickListener {
    final LocationRecent recentScreen;

    RecentLocationItemClickListener(LocationRecent recent) {
        this.recentScreen = recent;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // Taps at or beyond itemCount are ignored; only positions below it index into the items
        // list.
        if (position < recentScreen.itemCount) {
            BaseDetailActivity activity = (BaseDetailActivity) recentScreen.context;
            FavoriteLocationStore favoriteLocation = (FavoriteLocationStore) activity.getItems().get(position);
            RecentLocation recentLocation = new RecentLocation();
            recentLocation.address = favoriteLocation.getAddress();
            recentLocation.name = favoriteLocation.getItemId();
            recentLocation.id = favoriteLocation.getTitle();
            recentLocation.latitude = favoriteLocation.getLatitude();
            recentLocation.longitude = favoriteLocation.getLongitude();
            // Passes null as the third argument, and the standalone-mode flag from ScmApplication.
            LocationUtil.navigateToLocation(recentScreen.context, recentLocation, null, ScmApplication.isStandaloneMode());
        }
    }
}
