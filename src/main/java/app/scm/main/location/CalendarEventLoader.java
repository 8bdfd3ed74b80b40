/*
 * Loads today's calendar entries that have a location on a background thread and hands them to
 * LocationSchedule's handler. The instances query covers the day from getDayStartMillis to
 * getDayEndMillis. Each instance's event_id is then looked up in the events table, and only events
 * with a non-empty location that have not ended are kept. Each kept event becomes a
 * FavoriteLocationStore sent as a what 0 message, and pendingUpdate counts these sends. A closing
 * what 1 message reports the count once the whole instance cursor has been walked.
 */
package app.scm.main.location;

import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.provider.CalendarContract;
import android.util.Log;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

import java.util.Date;

/**
 * Thread for getting calendar events that have a location.
 */
class CalendarEventLoader extends Thread {
    /**
     * Owning screen, used for its content resolver, resources, strings, handler and the shared
     * pendingUpdate counter.
     */
    final LocationSchedule schedule;

    CalendarEventLoader(LocationSchedule schedule) {
        this.schedule = schedule;
    }

    /**
     * One what 0 message is posted per event that has a location and has not ended. A final what 1
     * message follows with arg2 set to pendingUpdate and obj set to "Location".
     */
    public void run() {
        Uri.Builder uriBuilder = Uri.parse("content://com.android.calendar/instances/when").buildUpon();

        long now = (new Date()).getTime();
        // Start and end bounds of the window are appended as path segments, so only instances
        // overlapping the current day are returned.
        ContentUris.appendId(uriBuilder, LocationSchedule.getDayStartMillis());
        ContentUris.appendId(uriBuilder, LocationSchedule.getDayEndMillis());
        Uri uri = uriBuilder.build();
        String[] schedule_projection = new String[] {"_id", "event_id", "begin", "end", "startDay", "endDay", "startMinute", "endMinute"};
        // Rows are sorted by begin descending, but the loop below starts at the last row and steps
        // backwards, so instances are visited earliest begin first.
        Cursor cursor = schedule.getContentResolver().query(uri, schedule_projection, null, null, "begin desc");

        // Searching calendar data.
        if (cursor != null && cursor.moveToLast()) {
            // Column indexes below follow schedule_projection: 1 is event_id, 2 is begin and 3 is
            // end of this instance.
            do {
                String event_id = cursor.getString(1);
                long instance_start_time = cursor.getLong(2);
                long instance_end_time = cursor.getLong(3);

                // Extracting calendar events which contain a location.
                Uri uri_2 = Uri.parse("content://com.android.calendar/events");
                String[] event_projection = new String[] {CalendarContract.Events.CALENDAR_ID, CalendarContract.Events.TITLE, CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND, CalendarContract.Events.DURATION, CalendarContract.Events._ID};
                String[] selectionArgs = new String[] {event_id};
                // One events-table query runs per instance, matching its event_id and requiring
                // EVENT_LOCATION to be non-null, so events without a location return an empty
                // cursor.
                Cursor cursor_2 = schedule.getContentResolver().query(uri_2, event_projection, CalendarContract.Events.EVENT_LOCATION + " NOT NULL AND " + CalendarContract.Events._ID + " =?", selectionArgs, null);

                if (cursor_2.moveToFirst()) {
                    String eventID  = cursor_2.getString(7);
                    String title    = cursor_2.getString(1);
                    // Every occurrence of the substring "null" is removed, so a location stored as
                    // the text "null" becomes empty and fails the check below.
                    String address  = cursor_2.getString(2).replace("null", "");
                    String duration = cursor_2.getString(6);
                    if (!address.equals("")) { // need for location address.
                        String description  = cursor_2.getString(3);
                        long startTime      = cursor_2.getLong(4);
                        long endTime        = cursor_2.getLong(5);
                        long currentTime    = new Date().getTime();

                        // An event is kept if either the event's DTEND or this instance's end is
                        // still in the future, e.g. an instance ending at 15:00 is kept when run
                        // at 14:00.
                        if (endTime > currentTime || instance_end_time > currentTime) {
                            String period = LocationSchedule.formatTime(startTime);
                            Log.d("Schedule TEST!!!", "일정 : " + eventID + ", " + title + ", " + address + ", " + description + ", " + period + ", " + LocationSchedule.formatTime(endTime) + ", " + duration);
                            try {
                                FavoriteLocationStore location = new FavoriteLocationStore();
                                // Each item gets the schedule icon, the same drawable
                                // ScheduleItemClickListener passes when showing details.
                                location.setImage(BitmapFactory.decodeResource(schedule.getResources(), R.drawable.location_schedule_icon));
                                if (title == null || title.equals("")) {
                                    title = schedule.getString(R.string.welcome_today_no_title);
                                }
                                // Fields are reused: itemId holds the title, with a fallback
                                // string when the title is empty, name holds the formatted start
                                // time, and title holds the event id.
                                location.setItemId(title);
                                location.setAddress(address);
                                location.setName(period);
                                location.setTitle(eventID);

                                Message message = Message.obtain();
                                message.what = 0;
                                message.obj = location;
                                schedule.handler.sendMessage(message);
                                // pendingUpdate rises only after the message is sent. It is not reset
                                // here, so the final count includes any earlier value.
                                schedule.pendingUpdate++;
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                cursor_2.close();
                            }
                        }
                    }
                }
                // Runs for every instance, including those whose event query returned no row.
                cursor_2.close();
            } while (cursor.moveToPrevious());
        }

        // The instance cursor may be null when the provider query fails, in which case only the
        // finish message is sent.
        if (cursor != null)
            cursor.close();

        // arg1 is 0 and arg2 carries pendingUpdate.
        Message finishMessage = Message.obtain(schedule.handler, 1, 0, schedule.pendingUpdate, "Location");
        // Sent even when no event matched, so the handler always learns that loading has finished.
        schedule.handler.sendMessage(finishMessage);

        super.run();

        return;
    }
}
