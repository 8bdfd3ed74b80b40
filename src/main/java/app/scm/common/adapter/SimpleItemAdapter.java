/*
 * List adapter that shows FavoriteLocationStore items as FavoriteItemView rows with no image
 * loading. New rows are built from the item; recycled rows get the item's image, its id as title
 * and its note as second line.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.FavoriteItemView;

import java.util.ArrayList;

public class SimpleItemAdapter extends BaseAdapter {
	
	private ArrayList items = new ArrayList();
	
	Context context;
	
	public SimpleItemAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoriteItemView itemView = null;
		if(convertView == null) {
			itemView = new FavoriteItemView(context, (FavoriteLocationStore)items.get(position), false);
		} else {
			// A recycled view of another type leaves itemView null, so getView returns null for
			// that position.
			if(convertView instanceof FavoriteItemView) {
				itemView = (FavoriteItemView)convertView;
				itemView.setIconView(((FavoriteLocationStore)items.get(position)).getImage());
				itemView.setTitleTextView(((FavoriteLocationStore)items.get(position)).getItemId());
				itemView.setSecondTextView(((FavoriteLocationStore)items.get(position)).getNote());
			}
		}
		return itemView;
	}

}
