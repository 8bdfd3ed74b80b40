/*
 * Keeps the record-set counting and item lookup of StringArrayAdapter, built with layout mode 0,
 * but hands every row view to the supplied ViewFactory, which receives the position, recycled view
 * and parent unchanged.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.scm.data.RecordSet;

public class DelegatingAdapter extends StringArrayAdapter {

	private final Context context;
	private final ViewFactory viewFactory;

	public DelegatingAdapter(Context context, RecordSet source, ViewFactory viewFactory) {
		super(context, source, 0);
		this.context = context;
		this.viewFactory = viewFactory;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return viewFactory.createView(position, convertView, parent);
	}
}
