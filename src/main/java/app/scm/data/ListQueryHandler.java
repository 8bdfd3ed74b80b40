/*
 * Completion callbacks for ListQuery. Insert, update and delete completions only refresh the
 * adapter. A finished query turns each cursor row into a String array ordered by the RecordSet's
 * projection, filters it, and appends it to the owner's results, then notifies the listener and
 * the adapter.
 */
package app.scm.data;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

final class ListQueryHandler extends AsyncQueryHandler {

	final ListQuery owner;

	public ListQueryHandler(ListQuery context, Context cr) {
		super(cr.getContentResolver());
		this.owner = context;
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		super.onDeleteComplete(token, cookie, result);
		owner.notifyAdapter();
	}

	@Override
	protected void onInsertComplete(int token, Object cookie, Uri uri) {
		super.onInsertComplete(token, cookie, uri);
		owner.notifyAdapter();
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		super.onQueryComplete(token, cookie, cursor);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// Trace with limit 2: after row one remain becomes 1, after row two it becomes 0,
				// and after row three it becomes -1, so three rows are read.
				final boolean limited = owner.limit == 0 ? false : true;
				int remain = limited ? owner.limit : 0;
				do {
					String[] row = new String[owner.list.projection.length];
					int skipcount = owner.list.projection.length;
					for (int i = 0; i < owner.list.projection.length; i++) {
						int icol = cursor.getColumnIndex(owner.list.projection[i]);
						// A projection column missing from the cursor yields null, not an
						// exception.
						if (icol < 0) {
							row[i] = null;
						} else {
							row[i] = cursor.getString(icol);
						}
						// a row whose columns are all null is skipped
						if (row[i] == null)
							skipcount--;
					}
					if (skipcount > 0 && row != null) {
						try {
							row = owner.list.mergeRows(
									owner.list.projection, row);
							// A null from mergeRows, or true from matchesRow, keeps the row out of
							// results.
							if (row != null && !owner.list.matchesRow(row)) {
								owner.results.add(row);
							}
						} catch (NullPointerException e) {
							if (owner.list == null) {
								owner.results.add(row);
							}
						}
					}
				} while ((!limited || --remain >= 0) && cursor.moveToNext());
			}
			cursor.close();
		}
		// This also runs when the cursor is null, reporting the count already in results.
		if (owner.listener != null) {
			owner.listener.onCountChanged(owner.results.size());
			owner.listener.onResultsLoaded(owner.results.size(), owner.list);
		}
		owner.notifyAdapter();
	}

	@Override
	protected void onUpdateComplete(int token, Object cookie, int result) {
		super.onUpdateComplete(token, cookie, result);
		owner.notifyAdapter();
	}

}
