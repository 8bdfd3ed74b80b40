/*
 * Handles taps on the favorite-location list. In shortcut mode it saves the tapped entry's extras
 * through the media queries and pops two screens off the parent stack activity. Otherwise it
 * copies the entry's address, labels and coordinates into a recent-location record and starts
 * navigation to it, passing the standalone flag.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.MediaQueries;
import app.scm.main.ScmApplication;

class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
	FavoriteItemClickListener(LocationFavorite thiz) {
		favorite = thiz;
	}
	LocationFavorite favorite;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Taps at or beyond itemCount do nothing, so the item lookups below stay within the
		// counted entries.
		if (position >= favorite.itemCount) {
			return;
		}

		StackActivity stackChildActivity = (StackActivity) ((BaseDetailActivity) favorite.context)
				.getParent();

		if (LocationFavorite.isShortcutMode()) {
			String[] vals = favorite.buildShortcutExtras(position);
			MediaQueries.insertItem(favorite.context, vals);

			// Returns two levels up the stack once the shortcut row has been inserted.
			stackChildActivity.popBack(2);
		} else {
			FavoriteLocationStore store = (FavoriteLocationStore) ((BaseDetailActivity) favorite.context)
					.getItems().get(position);
			RecentLocation curStore = new RecentLocation();
			curStore.address = store.getAddress();
			curStore.name = store.getItemId();
			curStore.id = store.getTitle();
			curStore.latitude = store.getLatitude();
			curStore.longitude = store.getLongitude();
			LocationUtil.navigateToLocation(favorite.context, curStore, null,
					ScmApplication.isStandaloneMode());
		}
	}

}
