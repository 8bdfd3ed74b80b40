/*
 * Runs one loader per card category on the calling thread; each reads a content provider or
 * helper, copies the values it needs out of the cursor before closing it, and returns a Runnable
 * that pushes those values into the callback, or null when the card would be empty. setCardType
 * posts that Runnable to the main looper, where a generation check drops it if another card was
 * requested in between. Each sub-item slot is addressed by its WelcomeSubItemType index, and a
 * slot's subtitle or details are always set before its title.
 */
package app.scm.main.welcome;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.CalendarContract.Attendees;
import android.provider.CalendarContract.Instances;
import android.text.format.Time;

import app.scm.data.CalendarList;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;

/**
 * Loads the data of one suggestion card from the app's own sources (call log, unread SMS, the
 * calendar, recent places, the music library) and reports every sub-item of the card to the
 * WelcomeCallback on the main thread, null where there is none. A card with nothing to show asks
 * the callback to move on (skipEmptyCard). The weather slots are filled by Welcome itself.
 */
public class WelcomeController {

	/**
	 * Provider URI of received SMS, queried with read = 0 to find the unread ones.
	 */
	private static final Uri SMS_INBOX_URI = Uri.parse("content://sms/inbox");

	private final Context context;
	private final WelcomeCallback callback;
	/**
	 * Bound to the main looper, so callback methods run on the UI thread whichever thread calls
	 * setCardType.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** Counts setCardType calls, so results of an earlier card are dropped. */
	private int generation;

	public WelcomeController(Welcome welcome) {
		this.context = welcome;
		this.callback = welcome;
	}

	public void setCardType(final WelcomeCategory category) {
		// Bumped before the switch, so even a category with no loader drops a still-pending result
		// of the previous card. Example: calling for MISSED_CALL and then NEXT_SCHEDULE leaves
		// generation at 2, and the first posted Runnable, holding 1, returns at once.
		final int requested = ++generation;
		final Runnable report;
		// The loaders run here, synchronously, so every query happens on the caller's thread; only
		// the reporting is posted.
		switch (category) {
		case TODAY_BRIEFING:
			report = loadBriefing();
			break;
		case MISSED_CALL:
			report = loadMissedCall();
			break;
		case RECEIVED_MESSAGE:
			report = loadMessage();
			break;
		case NEXT_SCHEDULE:
			report = loadNextSchedule();
			break;
		case LATEST_DESTINATION:
			report = loadDestination();
			break;
		case RECOMMENDED_MUSIC:
			report = loadMusic();
			break;
		case LATEST_EPISODE:
			report = loadEpisode();
			break;
		// Categories without a case post nothing, so the callback hears neither data nor
		// skipEmptyCard for them.
		default:
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (requested != generation) {
					return;
				}
				// null means the loader found nothing to show, or its query failed.
				if (report == null) {
					callback.skipEmptyCard();
				} else {
					// Marked loaded only when there is data, just before the sub-items are filled.
					Welcome.setDataLoaded(true);
					report.run();
				}
			}
		});
	}

	/**
	 * Wraps ContentResolver.query; the result may be null, and each caller checks for that and
	 * closes any cursor it gets.
	 */
	private Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		try {
			return context.getContentResolver().query(uri, projection, selection, args, sort);
		} catch (RuntimeException e) {
			// A provider the device lacks (or a column it does not have) counts as no data.
			return null;
		}
	}

	/** Today's event count and a contact's birthday today. */
	private Runnable loadBriefing() {
		// Starts at 0, so a failed calendar query shows a count of 0 instead of skipping the card;
		// this loader never returns null.
		int count = 0;
		Cursor c = query(CalendarList.getTodayInstancesUri(), new String[] { Instances._ID }, null, null, null);
		if (c != null) {
			count = c.getCount();
			c.close();
		}
		final String events = String.valueOf(count);
		// Index 0 of the result is passed to getPhoneByContact and index 1 becomes the title; when
		// index 0 is null, the phone stays null and null is passed as the subtitle.
		String[] birthday = RecordSet.getTodayContactEvent(context);
		final String name = birthday[1];
		final String phone = birthday[0] == null ? null : RecordSet.getPhoneByContact(context, birthday[0]);
		return new Runnable() {
			@Override
			public void run() {
				callback.setItemTitle(WelcomeSubItemType.TODAY_SCHEDULE_COUNT.getIndex(), events);
				callback.setItemSubtitle(WelcomeSubItemType.TODAY_BIRTHDAY_PERSON.getIndex(), phone);
				callback.setItemTitle(WelcomeSubItemType.TODAY_BIRTHDAY_PERSON.getIndex(), name);
			}
		};
	}

	/** The newest missed call not yet seen. */
	private Runnable loadMissedCall() {
		// Only missed calls still flagged NEW, newest DATE first, so moveToFirst lands on the
		// latest unseen one.
		Cursor c = query(Calls.CONTENT_URI,
				new String[] { Calls._ID, Calls.NUMBER, Calls.CACHED_NAME, Calls.DATE },
				Calls.TYPE + " = ? AND " + Calls.NEW + " = ?",
				new String[] { String.valueOf(Calls.MISSED_TYPE), "1" }, Calls.DATE + " DESC");
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			final String id = c.getString(0);
			final String number = c.getString(1);
			String cached = c.getString(2);
			// Falls back to a contacts lookup by number when the log's cached name is null or
			// empty.
			final String caller = cached == null || cached.equals("") ? RecordSet.lookupDisplayName(context, number) : cached;
			// DATE is epoch milliseconds, passed on as raw text.
			final String date = c.getString(3);
			return new Runnable() {
				@Override
				public void run() {
					callback.setItemDetails(WelcomeSubItemType.MISSED_CALL.getIndex(), new String[] { number, id });
					callback.setItemTitle(WelcomeSubItemType.MISSED_CALL.getIndex(), caller);
					callback.setItemTitle(WelcomeSubItemType.MISSED_CALL_TIME.getIndex(), date);
				}
			};
		} finally {
			// Closed in finally on every path; the returned Runnable holds only copied strings,
			// not the cursor.
			c.close();
		}
	}

	/** The count of unread messages and the newest one. */
	private Runnable loadMessage() {
		Cursor c = query(SMS_INBOX_URI, new String[] { "_id", "address", "date" }, "read = ?",
				new String[] { "0" }, "date DESC");
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			// getCount is the number of unread inbox rows, so three unread messages give the title
			// "3", while id, address and date come from the newest row only.
			final String count = String.valueOf(c.getCount());
			final String id = c.getString(0);
			final String address = c.getString(1);
			// Name and number go to different slots: the name with the id as MESSAGE_READ details,
			// the raw address as the MESSAGE_CALL subtitle.
			final String name = RecordSet.lookupDisplayName(context, address);
			final String date = c.getString(2);
			return new Runnable() {
				@Override
				public void run() {
					callback.setItemDetails(WelcomeSubItemType.MESSAGE_READ.getIndex(), new String[] { name, id });
					callback.setItemTitle(WelcomeSubItemType.MESSAGE_READ.getIndex(), count);
					callback.setItemSubtitle(WelcomeSubItemType.MESSAGE_CALL.getIndex(), address);
					callback.setItemTitle(WelcomeSubItemType.MESSAGE_CALL.getIndex(), date);
				}
			};
		} finally {
			c.close();
		}
	}

	/** Today's next event that has not begun, with its place and first attendee. */
	private Runnable loadNextSchedule() {
		Time now = new Time();
		now.setToNow();
		// Only instances in today's range whose BEGIN is strictly after now, earliest first; an
		// event that began a minute ago is excluded even while it is still running.
		Cursor c = query(CalendarList.getTodayInstancesUri(),
				new String[] { Instances.EVENT_ID, Instances.TITLE, Instances.BEGIN, Instances.EVENT_LOCATION },
				Instances.BEGIN + " > ?", new String[] { String.valueOf(now.toMillis(false)) },
				Instances.BEGIN + " ASC");
		if (c == null) {
			return null;
		}
		final String eventId;
		final String title;
		final String begin;
		final String location;
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			eventId = c.getString(0);
			title = c.getString(1);
			begin = c.getString(2);
			String place = c.getString(3);
			// An empty location becomes null, so the destination details are skipped below and the
			// destination title is set to null.
			location = place == null || place.equals("") ? null : place;
		} finally {
			// The instance cursor is closed before the attendee query, so at most one cursor is
			// open at a time.
			c.close();
		}
		String name = null;
		String phone = null;
		// Attendees of the chosen event ordered by _ID; only the first row is used, its email
		// mapped to a phone through the contacts.
		Cursor a = query(Attendees.CONTENT_URI, new String[] { Attendees.ATTENDEE_NAME, Attendees.ATTENDEE_EMAIL },
				Attendees.EVENT_ID + " = ?", new String[] { eventId }, Attendees._ID + " ASC");
		if (a != null) {
			if (a.moveToFirst()) {
				name = a.getString(0);
				phone = RecordSet.getPhoneByEmail(context, a.getString(1));
			}
			a.close();
		}
		final String attendee = name;
		final String attendeePhone = phone;
		return new Runnable() {
			@Override
			public void run() {
				callback.setItemTitle(WelcomeSubItemType.SCHEDULE_TITLE.getIndex(), title);
				// Details (title and event id) are given only when there is a place to route to;
				// the title call below runs either way, with null when there is none.
				if (location != null) {
					callback.setItemDetails(WelcomeSubItemType.SCHEDULE_DESTINATION.getIndex(), new String[] { title, eventId });
				}
				callback.setItemTitle(WelcomeSubItemType.SCHEDULE_DESTINATION.getIndex(), location);
				callback.setItemTitle(WelcomeSubItemType.SCHEDULE_TIME.getIndex(), begin);
				callback.setItemSubtitle(WelcomeSubItemType.SCHEDULE_ATTENDEE.getIndex(), attendeePhone);
				callback.setItemTitle(WelcomeSubItemType.SCHEDULE_ATTENDEE.getIndex(), attendee);
			}
		};
	}

	/** The place navigated to last. */
	private Runnable loadDestination() {
		final RecentLocation recent = LocationUtil.loadRecentLocation(context);
		// An empty or absent address makes the card empty, even if a name was stored.
		if (recent == null || recent.address == null || recent.address.equals("")) {
			return null;
		}
		return new Runnable() {
			@Override
			public void run() {
				callback.setItemSubtitle(WelcomeSubItemType.LASTEST_DESTINATION.getIndex(), recent.name);
				callback.setItemTitle(WelcomeSubItemType.LASTEST_DESTINATION.getIndex(), recent.address);
			}
		};
	}

	/** The first track of the library (by title), played from the all-songs list. */
	private Runnable loadMusic() {
		// Music rows only, sorted by title, so the card shows the first song by title.
		Cursor c = query(MusicLibrary.AUDIO_URI, new String[] { "_id", "title" }, "is_music = 1", null, "title");
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			final String id = c.getString(0);
			final String title = c.getString(1);
			return new Runnable() {
				@Override
				public void run() {
					// Category ALL plus the track id.
					callback.setItemDetails(WelcomeSubItemType.MUSIC_SONG.getIndex(), new String[] { MediaCategory.ALL.name(), id });
					callback.setItemTitle(WelcomeSubItemType.MUSIC_SONG.getIndex(), title);
				}
			};
		} finally {
			c.close();
		}
	}

	/** The newest podcast episode, played from its channel. */
	private Runnable loadEpisode() {
		// Newest publish_date first, so the first row is the latest episode.
		Cursor c = query(MusicLibrary.PODCAST_EPISODE_URI, new String[] { "_id", "title", "channel_id" }, null, null,
				"publish_date DESC");
		if (c == null) {
			return null;
		}
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			final String id = c.getString(0);
			final String title = c.getString(1);
			final String channel = c.getString(2);
			return new Runnable() {
				@Override
				public void run() {
					// Four entries: category, channel id, episode id and a null fourth slot.
					callback.setItemDetails(WelcomeSubItemType.KIESCAST_EPISODE.getIndex(),
							new String[] { MediaCategory.KIESCAST.name(), channel, id, null });
					callback.setItemTitle(WelcomeSubItemType.KIESCAST_EPISODE.getIndex(), title);
				}
			};
		} finally {
			c.close();
		}
	}
}
