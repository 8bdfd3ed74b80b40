package app.scm.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;

/**
 * Loads contacts from the contacts provider: the starred ones (CONTACT_FAVORITE, the argument is
 * the starred value) or those whose display name contains the argument (SEARCH). Rows follow
 * CONTACT_PROJECTION and are sorted by display name. Also names the projections and URIs that the
 * phone screens join, and looks up a number's contact name and phone type.
 */
public class ContactLoader extends RecordSet {

	public static final String[] CONTACT_PROJECTION = { Contacts._ID, Contacts.DISPLAY_NAME,
			Contacts.HAS_PHONE_NUMBER, Contacts.STARRED, Contacts.TIMES_CONTACTED,
			Contacts.LAST_TIME_CONTACTED, Contacts.PHOTO_ID };
	/** Phone rows keyed by contact_id; data1 is the number and data2 its type. */
	public static final String[] DATA_PROJECTION = { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE };
	public static final Uri CONTACT_URI = Contacts.CONTENT_URI;
	public static final Uri CONTACTS_URI = Contacts.CONTENT_URI;
	public static final Uri DATA_URI = Phone.CONTENT_URI;

	public ContactLoader(Context context, ContactGroup group, String argument, ListQueryListener listener) {
		this.context = context;
		this.rows = new ArrayList();
		this.projection = CONTACT_PROJECTION;
		this.uri = CONTACTS_URI;
		String selection;
		String[] args;
		if (group == ContactGroup.CONTACT_FAVORITE) {
			selection = Contacts.STARRED + " = ?";
			args = new String[] { argument };
		} else {
			selection = Contacts.DISPLAY_NAME + " like ?";
			args = new String[] { "%" + argument + "%" };
		}
		queryWithSort(listener, 0, selection, args, Contacts.DISPLAY_NAME + " asc");
	}

	/** The display name of the contact that has this number, or null when there is none. */
	public static String getContactName(Context context, String number) {
		return lookup(context, number, PhoneLookup.DISPLAY_NAME);
	}

	/** The phone type of this number in the contacts ("0" when unknown). */
	public static String getContactType(Context context, String number) {
		String type = lookup(context, number, PhoneLookup.TYPE);
		return type == null ? "0" : type;
	}

	/** The type of the contact's first phone number ("0" when it has none). */
	public static String getPhoneType(Context context, String contactId) {
		String type = RecordSet.getContactNameAndType(context, contactId)[1];
		return type == null ? "0" : type;
	}

	private static String lookup(Context context, String number, String column) {
		if (number == null || number.length() == 0) {
			return null;
		}
		Cursor cursor = context.getContentResolver().query(
				Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { column }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Whether the contact with this id is starred. */
	@Override
	public boolean matchesAt(String contactId, int position) {
		return contactId != null && isStarred(context, contactId);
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
