/*
 * Shows a list of FavoriteLocationStore items as ListItemView rows, one item per position, with
 * the position as its id.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.ListItemView;

import java.util.ArrayList;

public class ItemAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	Context context;

	public ItemAdapter(Context context, ArrayList items) {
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

	/**
	 * Builds a fresh ListItemView on every call and ignores the recycled view, so the constructor
	 * fills each row from its item.
	 */
	@Override
	public View getView(int pos, View v, ViewGroup vg) {
		ListItemView listItemView = new ListItemView(context,
				(FavoriteLocationStore) items.get(pos));
		return listItemView;
	}
}
