/*
 * Opens the detail view for a tapped contact row by taking the item at that position from the
 * activity's item list.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final LocationContacts contacts;
	
	ContactItemClickListener(LocationContacts contacts) {
		this.contacts = contacts;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long id) {
        FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity) contacts.context).getItems().get(pos);
        // Period type 1001 is not 1002, so showLocationDetail geocodes the item's address before
        // opening the map.
        LocationUtil.showLocationDetail(contacts.context, item, 0, 1001);
	}
	
}
