/*
 * Shows search results, held as FavoriteLocationStore items, in RecentItemView rows, and chooses
 * either the item id or the address as each row's title.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.RecentItemView;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	Context context;
	/**
	 * Reaches only the constructor of new rows, so a recycled row keeps the detail setting it was
	 * built with.
	 */
	private boolean showDetails = false;
	ScmApplication application;

	public SearchResultAdapter(Context context, ArrayList items,boolean details,ScmApplication application) {
		super();
		this.context = context;
		this.items = items;
		this.showDetails = details;
		this.application = application;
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
		if (v == null) {
			v = new RecentItemView(context,(FavoriteLocationStore) items.get(pos), showDetails,ScmApplication.isStandaloneMode());
		} else if (v instanceof RecentItemView) {
			RecentItemView recentItemView= (RecentItemView) v;
			FavoriteLocationStore item = (FavoriteLocationStore) items.get(pos);

			if (item.isSelected()) {
				recentItemView.showEmptyLayout();
			} else {
				recentItemView.showContentLayout();

				// An image url of exactly "0" selects the item id as the title; a null url or any
				// other value selects the address. For example, url "0" with id "Home" shows
				// "Home".
				if (item.getImageUrl() != null && item.getImageUrl().equals("0")) {
					recentItemView.setTitleTextView(item.getItemId());
				} else {
					recentItemView.setTitleTextView(item.getAddress());
				}
				// Applied only in the unselected branch; the empty layout is shown without
				// touching availability.
				recentItemView.applyAvailability(ScmApplication.isStandaloneMode());
			}
			v = recentItemView;
		} else {
			v = null;
		}
		return v;
	}
}
