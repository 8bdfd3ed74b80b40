/*
 * Launches the picker screen behind a tapped entry of the add grid, using the entry's extra key as
 * package and its extra value as class name.
 */
package app.scm.main.shortcuts;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class AddItemClickListener implements AdapterView.OnItemClickListener {
	final ShortCutsAdd owner;

	AddItemClickListener(ShortCutsAdd mShortCutsAdd) {
		super();
		owner = mShortCutsAdd;
	}

	@Override
	public void onItemClick(AdapterView v, View view, int pos, long id) {
		FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity) owner.context).getItems().get(pos);

		// Disabled entries are ignored, as are entries with an empty extra key; outside standalone
		// mode this includes the more-apps entry.
		if (item.isEnabled() && !item.getExtraKey().equals("")) {
			owner.activity = ((StackActivity) ((BaseDetailActivity) owner.context).getParent());

			owner.activity.pushActivityUnique(item.getExtraKey(), item.getExtraValue(), ShortCutsAdd.SHORTCUT_TYPE);

		}

	}
}
