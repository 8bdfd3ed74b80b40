/*
 * Loads application information rows from the SCM content provider into a RecordSet, optionally
 * limited to navigation apps. The row matching overrides always report no match, merging keeps the
 * newer row, and the change callbacks do nothing.
 */
package app.scm.data;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Provides access to the application information records in the SCM database.
 */
public class ApplicationInfoList extends RecordSet {

	/**
	 * Default projection for all of the rows available in this RecordSet.
	 */
	public static final String[] PROJECTION = new String[] { "app_advertise", "app_name",
		"app_pkg_name", "app_provider_name", "app_provider_url", "app_category",
		"app_content_category", "app_orientation", "reserved1", "reserved2", "reserved3",
		"is_navigation", };

	/**
	 * Base URI for application information.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://app.scm/ApplicationInformation");

	/**
	 * The query starts at once from the constructor, with results reported through the listener.
	 */
	public ApplicationInfoList(Context context, ShortcutFilter shortcutFilter, ListQueryListener listener) {
		super();
		// A null selection means every row of the table is loaded, as the ALL case relies on.
		String where = null;
		this.context = context;
		rows = new ArrayList<String[]>();
			
		switch (shortcutFilter) {
		case IS_NAVIGATION:
			this.projection =	PROJECTION;
			this.uri =	CONTENT_URI;
			where = "is_navigation=1";
			break;
			
		case ALL:
			this.projection =	PROJECTION;
			this.uri =	CONTENT_URI;
			break;	
			
		// Unreachable for the two filters handled above; any other filter leaves projection and
		// uri as RecordSet sets them.
		default:
			break;
		}
					
		// Passes 70 as the query's token.
		queryWithArgs(listener, 70, where, null);
	}

	@Override
	public boolean matchesAt(String prefix, int column) {
		return false;
	}

	@Override
	public boolean matchesRow(String[] row) {
		return false;
	}

	@Override
	public String[] mergeRows(String[] start, String[] add) {
		// The newer row replaces the earlier one outright.
		return add;
	}

	@Override
	public void onRowChanged(int index) {
	}

	@Override
	public void onCountChanged(int newCount) {}

}
