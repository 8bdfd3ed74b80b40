/*
 * Disables the tapped view, stores it in map.infoPanel and asks the China map screen to open the
 * item's place detail with that view.
 */
package app.scm.main.location;

import android.view.View;

import app.scm.common.favorite.FavoriteLocationStore;

class NavigateChinaClickListener implements View.OnClickListener {
	final LocationDetailMapChina map;
	final FavoriteLocationStore item;
	
	NavigateChinaClickListener(LocationDetailMapChina map, FavoriteLocationStore item) {
		this.map = map;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
        v.setEnabled(false);
        map.infoPanel = v;
        
        map.openPlaceDetail(item, map.infoPanel);
	}
}
