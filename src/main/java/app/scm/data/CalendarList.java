/*
 * A RecordSet over Android's calendar provider that holds the event, attendee and instance URIs
 * and column projections, and builds a by-day instances URI for today. The constructor picks the
 * URI, projection, selection and sort order from a CalendarQueryType, then starts the query
 * through RecordSet's helpers. ListQueryHandler passes each fetched row through mergeRows, which
 * returns it unchanged, and then through matchesRow, which drops attendees whose email equals a
 * device account name.
 */
package app.scm.data;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;

import java.util.ArrayList;

public class CalendarList extends RecordSet {

	public static final Uri EVENTS_URI = Events.CONTENT_URI;

	public static final Uri ATTENDEES_URI = Attendees.CONTENT_URI;

	public static final Uri INSTANCES_URI = Instances.CONTENT_URI;

	public static final String[] EVENT_PROJECTION = {

	BaseColumns._ID,

	Events.CALENDAR_ID,

	Events.TITLE,

	Events.EVENT_LOCATION,

	Events.DESCRIPTION,

	Events.DTSTART,

	Events.DTEND,

	Events.HAS_ATTENDEE_DATA,

	Events.SELF_ATTENDEE_STATUS,

	Events.ALL_DAY };

	/**
	 * Column order matters: matchesRow reads the email at index 2.
	 */
	public static final String[] ATTENDEE_PROJECTION = {

	BaseColumns._ID,

	Attendees.ATTENDEE_NAME,

	Attendees.ATTENDEE_EMAIL };

	public static final String[] INSTANCE_PROJECTION = {

	BaseColumns._ID,

	Instances.EVENT_ID,

	Instances.BEGIN,

	Instances.END,

	Instances.START_DAY,

	Instances.END_DAY,

	Instances.START_MINUTE,

	Instances.END_MINUTE };

	/**
	 * The INSTANCE_PROJECTION columns followed by the event columns, so one instance row also
	 * carries its event's details.
	 */
	public static final String[] INSTANCE_DETAIL_PROJECTION = {

	BaseColumns._ID,

	Instances.EVENT_ID,

	Instances.BEGIN,

	Instances.END,

	Instances.START_DAY,

	Instances.END_DAY,

	Instances.START_MINUTE,

	Instances.END_MINUTE,

	Events.CALENDAR_ID,

	Events.TITLE,

	Events.EVENT_LOCATION,

	Events.DESCRIPTION,

	Events.DTSTART,

	Events.DTEND,

	Events.HAS_ATTENDEE_DATA,

	Events.SELF_ATTENDEE_STATUS,

	Events.ALL_DAY };

	/**
	 * Builds a query uri for the calendar instances of the current day.
	 * 
	 * @return a query uri which will retreive today's calendar instances
	 */
	public static Uri getTodayInstancesUri() {

		// The by-day instances URI takes a start Julian day and an end Julian day as appended path
		// segments.
		Uri.Builder builder = Instances.CONTENT_BY_DAY_URI.buildUpon();

		Time time = new Time();

		time.setToNow();

		long millis = time.toMillis(false);

		long gmtoff = time.gmtoff;

		// Passing gmtoff makes the day boundary follow the device's local time zone.
		int julianDayToday = Time.getJulianDay(millis, gmtoff);

		// start day and end day are both today
		ContentUris.appendId(builder, julianDayToday);

		ContentUris.appendId(builder, julianDayToday);

		return builder.build();
	}

	/**
	 * Make a new CalendarList object and query the attendees of an event.
	 */
	public CalendarList(Context context, CalendarQueryType queryType,
			String args, ListQueryListener listener) {

		this.context = context;
		this.rows = new ArrayList();

		String[] whereArgs = null;
		String where = null;
		String sortOrder = null;

		switch (queryType) {

		case ATTENDEES:

			projection = ATTENDEE_PROJECTION;

			uri = ATTENDEES_URI;

			where = "event_id = ?";

			// A null args becomes the literal text "null" here.
			whereArgs = new String[] { String.valueOf(args) };

			sortOrder = "_id asc";

			break;
		}

		// ATTENDEES, the only query type, always sets sortOrder, so queryWithSort is the branch
		// taken.
		if (sortOrder == null) {
			queryWithArgs(listener, 30, where, whereArgs);
		} else {
			queryWithSort(listener, 30, where, whereArgs, sortOrder);
		}
	}

	@Override
	public boolean matchesAt(String value, int field) {
		return false;
	}

	@Override
	public boolean matchesRow(String[] values) {
		// This is a reference comparison, so filtering applies only when the ATTENDEES case has
		// set uri to this exact constant.
		if (uri == ATTENDEES_URI) {
			Account[] accounts = AccountManager.get(context).getAccounts();
			for (int i = 0; i < accounts.length; i++) {
				Account account = accounts[i];
				// Returning true makes ListQueryHandler leave the row out of the results.
				if (values[2].equals(account.name)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String[] mergeRows(String[] p, String[] values) {
		return values;
	}

	@Override
	public void onRowChanged(int row) {
	}

	@Override
	public void onCountChanged(int newcount) {

	}
}
