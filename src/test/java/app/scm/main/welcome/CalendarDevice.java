/*
 * Backs the calendar provider authority with an in-memory SQLite database, so the app's calendar
 * queries run real SQL against rows the tests insert. event writes an events row through the
 * content resolver, and insert adds local Julian day and minute-of-day columns from its start and
 * end times; the instances view repeats each event as a single instance carrying those columns.
 * query turns the instances/when and instances/whenbyday paths into range conditions, turns a
 * trailing id into an id match, and joins either with the caller's selection. Inserts notify the
 * URI and query cursors watch it, so a loaded list can hear about new rows.
 */
package app.scm.main.welcome;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.format.Time;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: the device's calendar store (authority "com.android.calendar"), which Robolectric
 * does not have: events, their attendees, and the instances by day that the calendar expands
 * from them (one instance per event here). Tests add events with {@link #event}.
 */
public class CalendarDevice extends ContentProvider {

	/**
	 * Created in onCreate, which Robolectric runs when install registers the provider; the
	 * database lasts as long as the provider.
	 */
	private SQLiteDatabase db;

	public static void install() {
		Robolectric.setupContentProvider(CalendarDevice.class, CalendarContract.AUTHORITY);
	}

	/** Adds an event with attendees given as name, email pairs; returns its id. */
	public static String event(String title, String location, long begin, long end, String... attendees) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("eventLocation", location);
		values.put("dtstart", begin);
		values.put("dtend", end);
		// hasAttendeeData is 1 when any attendee argument is given, even a single one that the
		// loop below cannot pair.
		values.put("hasAttendeeData", attendees.length > 0 ? 1 : 0);
		Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
				.insert(CalendarContract.Events.CONTENT_URI, values);
		String id = uri.getLastPathSegment();
		// Arguments are read in pairs of name and email, so with three of them only the first pair
		// is stored and the last is dropped.
		for (int i = 0; i + 1 < attendees.length; i += 2) {
			values = new ContentValues();
			values.put("event_id", id);
			values.put("attendeeName", attendees[i]);
			values.put("attendeeEmail", attendees[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver()
					.insert(CalendarContract.Attendees.CONTENT_URI, values);
		}
		return id;
	}

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so each new provider starts empty.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER DEFAULT 1, title TEXT,"
				+ " eventLocation TEXT, description TEXT, dtstart INTEGER, dtend INTEGER, duration TEXT, hasAttendeeData INTEGER,"
				+ " selfAttendeeStatus INTEGER DEFAULT 1, allDay INTEGER DEFAULT 0, startDay INTEGER, endDay INTEGER,"
				+ " startMinute INTEGER, endMinute INTEGER)");
		db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT,"
				+ " attendeeEmail TEXT)");
		// Each event is its own instance: _id is used as both the instance id and event_id, and
		// begin and end are dtstart and dtend under the names instance queries use.
		db.execSQL("CREATE VIEW instances AS SELECT _id, _id AS event_id, dtstart AS begin, dtend AS end, startDay,"
				+ " endDay, startMinute, endMinute, calendar_id, title, eventLocation, description, dtstart, dtend,"
				+ " hasAttendeeData, selfAttendeeStatus, allDay FROM events");
		return true;
	}

	/**
	 * Joins two conditions and keeps each in parentheses so an OR inside one cannot bind across:
	 * and("a OR b", "c") gives "(a OR b) AND (c)", and a null side returns the other unchanged.
	 */
	private static String and(String a, String b) {
		return a == null ? b : b == null ? a : "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		List<String> path = uri.getPathSegments();
		String table = path.get(0);
		String where = null;
		// The range is an overlap, not a containment: an instance from 12:00 to 12:01 matches a
		// window 11:00 to 12:30 because it begins before the window ends and ends after it begins;
		// "end" is quoted as it is an SQL keyword.
		if (table.equals("instances") && path.get(1).equals("when")) {
			// instances/when/<begin millis>/<end millis>
			where = "begin <= " + Long.parseLong(path.get(3)) + " AND \"end\" >= " + Long.parseLong(path.get(2));
		} else if (table.equals("instances")) {
			// instances/whenbyday/<first julian day>/<last julian day>
			where = "startDay <= " + Long.parseLong(path.get(3)) + " AND endDay >= " + Long.parseLong(path.get(2));
		} else if (path.size() > 1) {
			where = "_id = " + Long.parseLong(path.get(1));
		}
		Cursor c = db.query(table, projection, and(selection, where), args, null, null, sortOrder);
		// The cursor watches its own URI, so the notifyChange in insert reaches cursors loaded
		// from that path.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPathSegments().get(0);
		if (table.equals("events")) {
			// Only events get the derived columns, which the instances view and the by-day query
			// rely on; a row without dtstart or dtend fails here.
			putDayAndMinute(values, values.getAsLong("dtstart"), "startDay", "startMinute");
			putDayAndMinute(values, values.getAsLong("dtend"), "endDay", "endMinute");
		}
		long id = db.insert(table, null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the URI, e.g. events/3, which event reads back with
		// getLastPathSegment.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	private static void putDayAndMinute(ContentValues values, long millis, String day, String minute) {
		Time time = new Time();
		time.set(millis);
		// The Julian day uses the time's own GMT offset, so the day follows local time; the minute
		// of day for 12:30 is 12 × 60 + 30 = 750.
		values.put(day, Time.getJulianDay(millis, time.gmtoff));
		values.put(minute, time.hour * 60 + time.minute);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		// The table is the first path segment and the caller's selection is used as given, with no
		// change notification.
		return db.update(uri.getPathSegments().get(0), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(uri.getPathSegments().get(0), selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
