/*
 * Opens a tapped social list item by pushing an activity onto the parent StackActivity, using the
 * item's extra key and value.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class SocialItemClickListener implements AdapterView.OnItemClickListener {
    final LocationSocial social;

    SocialItemClickListener(LocationSocial social) {
        this.social = social;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        BaseDetailActivity activity = (BaseDetailActivity) social.context;
        FavoriteLocationStore locationStore = (FavoriteLocationStore) activity.getItems().get(position);

        // Items with an empty extra key do nothing when tapped.
        if (!locationStore.getExtraKey().equals("")) {
            // The parent is stored on social.activity before use, so that field stays set after
            // the first tap that opens an item.
            social.activity = (StackActivity) activity.getParent();
            social.activity.pushActivityUnique(locationStore.getExtraKey(), locationStore.getExtraValue(), null);
        }
    }
}
