package app.scm.main.phone;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.adapter.ViewFactory;

import java.util.ArrayList;

/**
 * The list-backed twin of DelegatingAdapter: counts the shared entries list (padding included) and
 * hands every row view to the ViewFactory.
 */
class CallLogAdapter extends BaseAdapter {
	final Context context;
	final ArrayList entries;
	final ViewFactory viewFactory;

	CallLogAdapter(Context context, ArrayList entries, ViewFactory viewFactory) {
		this.context = context;
		this.entries = entries;
		this.viewFactory = viewFactory;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewFactory.createView(position, convertView, parent);
	}
}
