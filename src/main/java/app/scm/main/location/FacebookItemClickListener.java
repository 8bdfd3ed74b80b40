/*
 * Opens the detail view for a tapped Facebook row by taking the item at that position from the
 * activity's list.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class FacebookItemClickListener implements AdapterView.OnItemClickListener {
	final LocationFacebook facebook;
	
	FacebookItemClickListener(LocationFacebook facebook) {
		this.facebook = facebook;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity) facebook.context).getItems().get(pos);
		// Period type 1002 makes showLocationDetail skip geocoding and use the coordinates the
		// parser stored.
		LocationUtil.showLocationDetail(facebook.context, item, 0, 1002);
	}
	
}
