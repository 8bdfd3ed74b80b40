/*
 * Opens, on the parent StackActivity, the screen stored in the tapped item's
 * FavoriteLocationStore.
 */
package app.scm.main.phone;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class PhoneItemClickListener implements AdapterView.OnItemClickListener {
	final Phone phone;

	PhoneItemClickListener(Phone phone) {
		this.phone = phone;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// phone.context must be a BaseDetailActivity whose items are FavoriteLocationStore entries
		// and whose parent is a StackActivity; otherwise a cast throws.
		FavoriteLocationStore locationStore = (FavoriteLocationStore) ((BaseDetailActivity) phone.context).getItems().get(position);
		if (!locationStore.getExtraKey().equals("")) { // nothing to do if key not set
			((StackActivity) ((BaseDetailActivity) phone.context).getParent()).
					pushActivityUnique(locationStore.getExtraKey(), locationStore.getExtraValue(), null);
		}
	}
}
