package app.scm.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * A RecordSet containing the query results for shortcuts in the database.
 */
public class ShortcutList extends RecordSet {

	public final static Uri CONTENT_URI = Uri.parse("content://app.scm/Shortcuts");

	/**
	 * Row fields follow this order, for example index 3 holds name and index 6 package_name.
	 */
	public final static String[] PROJECTION = { "_id", "type", "content_id", "name", "description", "img_url",
			"package_name", "class_name" };

	private final ListQueryListener listener;

	/**
	 * Make a new ShortcutList object and query the shortcuts of a certain type,
	 * or of every other type when exception is set; all shortcuts when type is
	 * null.
	 */
	public ShortcutList(Context context, String type, boolean exception, ListQueryListener listener) {
		this.context = context;
		this.rows = new ArrayList();
		this.projection = PROJECTION;
		this.uri = CONTENT_URI;
		this.listener = listener;
		if (type == null) {
			// Results come oldest first by create_time in every constructor.
			queryWithSort(listener, 60, null, null, "create_time asc");
		} else {
			if (exception)
				queryWithSort(listener, 60, "type <> '" + type
						+ "'", null, "create_time asc");
			else
				queryWithSort(listener, 60, "type = '" + type + "'",
						null, "create_time asc");
		}
	}

	/**
	 * Make a new ShortcutList object and query all shortcuts of a certain type.
	 */
	public ShortcutList(Context context, String type, ListQueryListener listener) {

		this.context = context;
		this.rows = new ArrayList();
		
		this.listener = listener;
		
		// type goes into the SQL text as is. A null type becomes the literal 'null' and matches
		// only rows with that text.
		final String selection = "type = '" + type + "'";
		
		projection = PROJECTION;
		uri = CONTENT_URI;
		queryWithSort(listener, 60, selection, null, "create_time asc");
	}
	
	@Override
	public boolean matchesAt(String value, int field) {
		return false;
	}

	@Override
	public boolean matchesRow(String[] values) {
		return false;
	}

	/**
	 * Keeps every fetched row unchanged; with matchesRow always false, each non-empty row is
	 * added.
	 */
	@Override
	public String[] mergeRows(String[] p, String[] values) {
		return values;
	}

	@Override
	public void onRowChanged(int pos) {
	}

	@Override
	public void onCountChanged(int newcount) {

	}
}
