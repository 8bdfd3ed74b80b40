package app.scm.main.phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the phone's own stores (contacts, call log, SMS, MMS), which the device has and
 * Robolectric does not. One in-memory SQLite database per authority, with just the tables and
 * URIs the app reads; tests fill it with {@link #contact}, {@link #call}, {@link #sms} and {@link #mms}.
 */
public class Device extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the four stores; call before the app starts. */
	public static void install() {
		Robolectric.setupContentProvider(Device.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(Device.class, CallLog.AUTHORITY);
		Robolectric.setupContentProvider(Device.class, "sms");
		Robolectric.setupContentProvider(Device.class, "mms");
	}

	/** Adds a contact with one phone number (type 2 = mobile); returns its id. */
	public static String contact(String name, String number, boolean starred) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("starred", starred ? 1 : 0);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.Contacts.CONTENT_URI, values);
		String id = uri.getLastPathSegment();
		values = new ContentValues();
		values.put("contact_id", id);
		values.put("data1", number);
		values.put("data2", 2);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
		return id;
	}

	/** Adds a postal address (type 1 home, 2 work, 3 other) to a contact. */
	public static void postal(String contactId, String street, String city, String region, int type) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("data4", street);
		values.put("data7", city);
		values.put("data8", region);
		values.put("data2", type);
		RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
	}

	/** Adds a call (type 1 incoming, 2 outgoing, 3 missed) at the given time. */
	public static void call(String number, int type, long date) {
		ContentValues values = new ContentValues();
		values.put("number", number);
		values.put("type", type);
		values.put("date", date);
		values.put("new", 1);
		RuntimeEnvironment.getApplication().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
	}

	/** Adds a message to the inbox (type 1) or the sent box (type 2). */
	public static void sms(String address, int type, long date, String body) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("date", date);
		values.put("body", body);
		values.put("read", 1);
		RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse(type == 1 ? "content://sms/inbox" : "content://sms/sent"), values);
	}

	/** The phone's own number, the "to" row of each MMS it receives. */
	public static final String OWN_NUMBER = "+15550999";

	/** Adds an unread MMS to the inbox (msg_box 1): its date in seconds, one text/plain part, its sender and the phone's own number. */
	public static void mms(String address, long seconds, String text) {
		ContentValues values = new ContentValues();
		values.put("msg_box", 1);
		values.put("date", seconds);
		String id = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://mms"), values).getLastPathSegment();
		values = new ContentValues();
		values.put("mid", id);
		values.put("ct", "text/plain");
		values.put("text", text);
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms/part"), values);
		values = new ContentValues();
		values.put("msg_id", id);
		values.put("address", address);
		values.put("type", 137); // from
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms/" + id + "/addr"), values);
		values.put("address", OWN_NUMBER);
		values.put("type", 151); // to: the phone itself, after the sender as the phone stores them
		RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://mms/" + id + "/addr"), values);
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, has_phone_number INTEGER DEFAULT 1,"
				+ " starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0, last_time_contacted INTEGER DEFAULT 0,"
				+ " photo_id INTEGER)");
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 INTEGER)");
		db.execSQL("CREATE VIEW phone_view AS SELECT phones._id AS _id, contact_id, data1, data2, data1 AS number,"
				+ " data2 AS type, display_name, starred FROM phones JOIN contacts ON contacts._id = contact_id");
		db.execSQL("CREATE TABLE postal (_id INTEGER PRIMARY KEY, contact_id INTEGER, data2 INTEGER, data4 TEXT,"
				+ " data7 TEXT, data8 TEXT, mimetype TEXT DEFAULT 'vnd.android.cursor.item/postal-address_v2')");
		db.execSQL("CREATE VIEW postal_view AS SELECT postal._id AS _id, contact_id, display_name, has_phone_number,"
				+ " data2, data4, data7, data8, mimetype FROM postal JOIN contacts ON contacts._id = contact_id");
		db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER, type INTEGER, name TEXT,"
				+ " new INTEGER)");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, address TEXT, person INTEGER, date INTEGER, body TEXT,"
				+ " protocol INTEGER, read INTEGER DEFAULT 0, status INTEGER, type INTEGER, reply_path_present INTEGER,"
				+ " subject TEXT, service_center TEXT, locked INTEGER, error_code INTEGER, seen INTEGER)");
		db.execSQL("CREATE TABLE pdu (_id INTEGER PRIMARY KEY, msg_box INTEGER, date INTEGER, read INTEGER DEFAULT 0)");
		db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY, mid INTEGER, ct TEXT, _data TEXT, text TEXT)");
		db.execSQL("CREATE TABLE addr (_id INTEGER PRIMARY KEY, msg_id INTEGER, address TEXT, type INTEGER)");
		return true;
	}

	/** The table or view a URI reads, and the extra condition it implies. */
	private String[] target(Uri uri) {
		List<String> path = uri.getPathSegments();
		String first = path.isEmpty() ? "" : path.get(0);
		switch (uri.getAuthority()) {
		case "sms":
			// content://sms/inbox/<id> names one message
			String one = path.size() == 2 ? "_id = " + Long.parseLong(path.get(1)) : null;
			if (first.equals("inbox"))
				return new String[] { "sms", and("type = 1", one) };
			if (first.equals("sent"))
				return new String[] { "sms", and("type = 2", one) };
			return new String[] { "sms", null };
		case "mms":
			// content://mms/part, content://mms/inbox, content://mms/<id>/addr (read with msg_id), content://mms/<id>
			if (first.equals("part"))
				return new String[] { "part", null };
			if (first.equals("inbox"))
				return new String[] { "pdu", "msg_box = 1" };
			if (path.size() == 2)
				return new String[] { "addr", null };
			return new String[] { "pdu", path.isEmpty() ? null : "_id = " + Long.parseLong(first) };
		case "call_log":
			return new String[] { "calls", null };
		default:
			if (first.equals("contacts") && path.size() == 1)
				return new String[] { "contacts", null };
			if (first.equals("raw_contacts"))
				return new String[] { "contacts", null };
			if (first.equals("data") && path.size() == 1)
				return new String[] { "postal_view", null };
			if (first.equals("data") && path.size() == 2 && path.get(1).equals("phones"))
				return new String[] { "phone_view", null };
			return null;
		}
	}

	private static String and(String a, String b) {
		return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		if (ContactsContract.AUTHORITY.equals(uri.getAuthority()) && path.get(0).equals("phone_lookup")) {
			// Matches the number with dashes and spaces ignored, as the device does.
			Cursor c = db.query("(SELECT contact_id AS _id, display_name, number, type, starred,"
					+ " REPLACE(REPLACE(number, '-', ''), ' ', '') AS bare FROM phone_view)", projection,
					"bare = ?", new String[] { path.get(1).replace("-", "").replace(" ", "") }, null, null, null);
			c.setNotificationUri(getContext().getContentResolver(), uri);
			return c;
		}
		String[] target = target(uri);
		if (target == null)
			return null;
		Cursor c = db.query(target[0], projection, and(selection, target[1]), args, null, null, sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String[] target = target(uri);
		String table = target[0].equals("phone_view") ? "phones" : target[0].equals("postal_view") ? "postal" : target[0];
		if (table.equals("sms") && target[1] != null)
			values.put("type", target[1].equals("type = 1") ? 1 : 2);
		long id = db.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		String[] target = target(uri);
		if (uri.getPathSegments().get(0).equals("raw_contacts") && selection != null)
			selection = selection.replace("contact_id", "_id"); // one raw contact per contact here
		int count = db.update(target[0], values, and(selection, target[1]), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String[] target = target(uri);
		int count = db.delete(target[0], and(selection, target[1]), args);
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
