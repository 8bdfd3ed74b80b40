/*
 * Item tap handler that fetches the tapped FavoriteLocationStore from the activity behind
 * message.context and opens its location detail with the message icon and code 1003.
 */
package app.scm.main.location;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.favorite.FavoriteLocationStore;

class MessageItemClickListener implements OnItemClickListener {
	MessageItemClickListener(final LocationMessage message) {
		this.message = message;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes straight into getItems(), so the item list must match the adapter's row
		// order.
		FavoriteLocationStore item = (FavoriteLocationStore) ((BaseDetailActivity) message.context).getItems().get(position);
		LocationUtil.showLocationDetail(message.context, item, R.drawable.location_social_message, 1003);
	}

	final LocationMessage message;
};
