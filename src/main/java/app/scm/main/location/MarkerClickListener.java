/*
 * Click on a place marker: disables the tapped view, records it as the map's selected view and
 * asks the map to show that place's details.
 */
package app.scm.main.location;

import android.view.View;

import app.scm.common.favorite.FavoriteLocationStore;

class MarkerClickListener implements View.OnClickListener {

	MarkerClickListener(LocationMap thiz, FavoriteLocationStore tem) {
		map = thiz;
		item = tem;
	}

	LocationMap map;
	FavoriteLocationStore item;

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		map.selectedView = v;
		map.showPlaceDetail(item);
	}
}
