/*
 * Lets a RecordSet load rows in the background: query starts the handler, the handler appends rows
 * to the shared results list, and notifyAdapter refreshes the RecordSet's adapter.
 */
package app.scm.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

public class ListQuery {

	private final ListQueryHandler queryHandler;
	final ArrayList results;
	final RecordSet list;
	private final String[] projection;
	/**
	 * Zero means ListQueryHandler reads rows without a limit.
	 */
	int limit = 0;

	ListQueryListener listener;

	public ListQuery(Context context, String[] projection,
					 ArrayList results, RecordSet list, ListQueryListener listener) {
		this.results = results;
		this.queryHandler = new ListQueryHandler(this, context);
		this.projection = projection;
		this.list = list;
		this.listener = listener;
	}

	final void notifyAdapter() {
		if (list != null && list.getAdapter() != null) {
			list.getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Runs the query in a background thread; the rows found are added to the
	 * results list.
	 */
	public void query(int token, Object cookie, Uri uri, String selection, String[] selectionArgs, String sortOrder) {
		// This query's projection goes to the provider, but ListQueryHandler reads columns by the
		// RecordSet's own projection.
		queryHandler.startQuery(token, cookie, uri, projection, selection, selectionArgs, sortOrder);
	}

}
