package app.scm.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;

/**
 * Loads the call log, newest first: every call (RECENT) or the missed calls not yet seen
 * (RECENT_MISSED). Rows follow PROJECTION: {_id, number, date, type, name, new}. The favourite of a
 * call is the starred flag of the contact that has its number.
 */
public class RecentCallQuery extends RecordSet {

	public static final String[] PROJECTION = { Calls._ID, Calls.NUMBER, Calls.DATE, Calls.TYPE,
			Calls.CACHED_NAME, Calls.NEW };
	public static final Uri CONTENT_URI = Calls.CONTENT_URI;

	private static final String MISSED_SELECTION = Calls.TYPE + " = " + Calls.MISSED_TYPE + " AND "
			+ Calls.NEW + " = 1";

	public RecentCallQuery(Context context, QueryMode mode, ListQueryListener listener) {
		this(context, mode, null, listener);
	}

	public RecentCallQuery(Context context, QueryMode mode, Object cookie, ListQueryListener listener) {
		this.context = context;
		this.rows = new ArrayList();
		this.projection = PROJECTION;
		this.uri = CONTENT_URI;
		String selection = mode == QueryMode.RECENT_MISSED ? MISSED_SELECTION : null;
		queryWithSort(listener, 0, selection, null, Calls.DEFAULT_SORT_ORDER);
	}

	/** Marks one call as seen. */
	public static void markAsRead(ContentResolver resolver, String callId) {
		ContentValues values = new ContentValues();
		values.put(Calls.NEW, 0);
		resolver.update(CONTENT_URI, values, Calls._ID + " = ?", new String[] { callId });
	}

	/** Registers that the call log was looked at: every missed call counts as seen. */
	public static void register(ContentResolver resolver) {
		ContentValues values = new ContentValues();
		values.put(Calls.NEW, 0);
		resolver.update(CONTENT_URI, values, MISSED_SELECTION, null);
	}

	private String contactIdOf(String number) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup._ID }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Whether the contact that has this number is starred. */
	public boolean isFavorite(String number, int position) {
		String contactId = contactIdOf(number);
		return contactId != null && isStarred(context, contactId);
	}

	/** Stars or unstars the contact that has this number; a number without a contact is left alone. */
	public void setFavorite(Context context, String number, boolean favorite) {
		String contactId = contactIdOf(number);
		if (contactId != null) {
			setStarred(context, contactId, favorite);
		}
	}

	/** Whether a starred contact has this display name. */
	@Override
	public boolean matchesAt(String name, int position) {
		if (name == null) {
			return false;
		}
		Cursor cursor = context.getContentResolver().query(Contacts.CONTENT_URI,
				new String[] { Contacts._ID }, Contacts.DISPLAY_NAME + " = ? AND " + Contacts.STARRED + " = 1",
				new String[] { name }, null);
		if (cursor == null) {
			return false;
		}
		try {
			return cursor.getCount() > 0;
		} finally {
			cursor.close();
		}
	}

	@Override
	public boolean matchesRow(String[] row) {
		return false;
	}

	@Override
	public String[] mergeRows(String[] projection, String[] row) {
		return row;
	}

	@Override
	public void onRowChanged(int position) {
	}

	@Override
	public void onCountChanged(int count) {
	}
}
