/*
 * Shows rows of string fields as TextItemView views, reading them from a RecordSet when one is
 * given and otherwise from arrayItems. ImageLoader is asked to fill each row's image.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.image.BitmapProvider;
import app.scm.common.image.ImageLoader;
import app.scm.common.view.TextItemView;
import app.scm.data.RecordSet;

import java.util.ArrayList;

public class StringArrayAdapter extends BaseAdapter {
	Context context;
	ArrayList arrayItems;
	RecordSet dataSource;
	int layoutMode;
	private ImageLoader imageLoader;
	String imageUrl;
	BitmapProvider photoLoader;

	public StringArrayAdapter(Context context, RecordSet source, int layoutMode) {
		super();
		this.context = context;
		this.dataSource = source;
		this.layoutMode = layoutMode;
		this.imageLoader = new ImageLoader(this.context);
	}

	@Override
	public int getCount() {
		// With a null RecordSet, count and items fall back to arrayItems, whose elements must be
		// String arrays for getView.
		return (dataSource == null) ? arrayItems.size() : dataSource.getCount();
	}

	@Override
	public Object getItem(int pos) {
		return (dataSource == null) ? arrayItems.get(pos) : dataSource
				.getRow(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String[] data = (dataSource == null) ? (String[]) arrayItems
				.get(position) : dataSource.getRow(position);
		// Null fields are replaced with "Unknown" in the row array itself, before the view binds
		// them.
		for (int i = 0; i < data.length; i++) {
			if (data[i] == null) {
				data[i] = "Unknown";
			}
		}
		View v = null;
		if (convertView == null) {
			v = new TextItemView(context, data, layoutMode);
		} else if (convertView instanceof TextItemView) {
			v = new TextItemView(context, data, layoutMode);
		} else {
			return null;
		}
		TextItemView imageItem = (TextItemView) v;
		// The image is requested with imageUrl and photoLoader before bindText sets the text
		// fields.
		imageLoader.display(imageUrl, imageItem.getImageView(), photoLoader);
		imageItem.bindText();
		return imageItem;
	}

}
