/*
 * Shows FavoriteLocationStore items as MessageItemView rows that carry a message icon, with the
 * item id as title and the address beneath it.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.MessageItemView;

import java.util.ArrayList;

public class SocialItemAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	Context context;


	public SocialItemAdapter(Context context, ArrayList items) {
		super();
		this.context = context;
		this.items = items;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View v, ViewGroup vg) {
		// New rows are filled by the constructor; a recycled MessageItemView is rebound below, and
		// other view types yield null.
		if (v == null) {
			v = new MessageItemView(context,
					(FavoriteLocationStore) items.get(pos));
		} else if (v instanceof MessageItemView) {

			MessageItemView messageItemView = (MessageItemView) v;
			FavoriteLocationStore item = (FavoriteLocationStore) items.get(pos);
			// Selected items show only the empty layout, and their content is left as it was.
			if (item.isSelected()) {
				messageItemView.showEmptyLayout();
			} else {
				messageItemView.showContentLayout();

				// The icon view may be absent, so the message icon is set only when one exists.
				if (messageItemView.getIconView() != null) {
					messageItemView.getIconView().setImageResource(R.drawable.location_social_message);
				}
				messageItemView.setFavoriteImageView(item);
				messageItemView.setTitleTextView(item.getItemId());
				messageItemView.setSecondTextView(item.getAddress());

			}
			v = messageItemView;
		} else {
			v = null;
		}
		return v;
	}



}
