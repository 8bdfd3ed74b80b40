/*
 * Disables the tapped view, keeps it in map.detailView and has the map screen open the item's
 * place detail with that view.
 */
package app.scm.main.location;

import android.view.View;

import app.scm.common.favorite.FavoriteLocationStore;

class NavigateClickListener implements View.OnClickListener {
	final LocationDetailMap map;
	final FavoriteLocationStore item;
	
	NavigateClickListener(LocationDetailMap map, FavoriteLocationStore item) {
		this.map = map;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
        v.setEnabled(false);
        map.detailView = v;
        
        map.openPlaceDetail(item, map.detailView);
	}
}
