/*
 * Searches in the background for calendar events near a map point that take place today. It
 * queries the calendar provider for events that have a location and geocodes each location. It
 * keeps events within 1000 m of point whose start falls on today's date and whose end is still
 * ahead. Each one is posted as a FavoriteLocationStore in a what=1 message to the activity's
 * handler. Rows are walked from last to first, and the walk stops early once the activity's
 * searchThreadOne is interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

import com.google.android.maps.GeoPoint;

import java.util.Date;

class CalendarLoaderThread extends Thread {
	final LocationNearbyMap mapActivity;
	final GeoPoint point;
	
	CalendarLoaderThread(final LocationNearbyMap mapActivity, final GeoPoint point) {
		this.mapActivity = mapActivity;
		this.point = point;
	}
	

	@Override
	public void run() {
		Uri eventsUri = Uri.parse("content://com.android.calendar/events");
		String calendarId = "calendar_id";
		String eventTitle = "title";
		String eventLocation = "eventLocation";
		String eventDescription = "description";
		String eventStart = "dtstart";
		String eventEnd = "dtend";
		// Rows are read by column index below, so this order (0 calendar id to 5 end) must not
		// change.
		String[] projection = new String[] {calendarId, eventTitle, eventLocation, eventDescription, eventStart, eventEnd};

		Cursor cursor = null;
		
		cursor = mapActivity.getContentResolver()
			.query(eventsUri, projection, "eventLocation NOT NULL", null, null);
		if (cursor == null) {
			return;
		}

		if (cursor.moveToLast()) {
		   do {
               String number = cursor.getString(0);
		       String title = cursor.getString(1);
		       // Removes literal "null" text from the location, so a location stored as that word
		       // becomes empty and the event is skipped.
		       String location = cursor.getString(2).replace("null", "");
		       float[] results = new float[1];

		       if (!location.equals("")) {
		           GeoCoordinate c = LocationUtil.geocodeAddress(mapActivity.context, location);

		           // A failed geocode skips just this event.
		           if (c == null) {
		               // In a do-while, continue jumps to the loop condition, so the cursor still
		               // moves back and the interrupt check still runs.
		               continue;
		           }
		           
		           double lat = c.getLatitude();
		           double lng = c.getLongitude();
    			   // The point holds microdegrees, so dividing by 1E6 gives degrees, e.g. 37566500
    			   // becomes 37.5665; results[0] receives the distance in metres.
    			   Location.distanceBetween((double)point.getLatitudeE6() / 1E6, (double)point.getLongitudeE6() / 1E6, lat, lng, results);
    			   
    			   // only events within 1 km that end later today
    			   if (results[0] <= 1000) {
    				   String description = cursor.getString(3);
                       long start = cursor.getLong(4);
                       long end = cursor.getLong(5);
                       Date startDate = new Date(start);
                       Date today = new Date();
                       long todayValue = today.getTime();
	    			   long sYear, sMonth, sDate;
	    			   long tYear, tMonth, tDate;
	    			   
	    			   sYear = startDate.getYear();
	    			   sMonth = startDate.getMonth();
	    			   sDate = startDate.getDate();
	    			   tYear = today.getYear();
	    			   tMonth = today.getMonth();
	    			   tDate = today.getDate();
	    			   
	    			   // Year, month and day are compared in the default time zone; e.g. at 14:00
	    			   // an event running 09:00–18:00 today passes, while at 19:00 it is dropped.
	    			   if (end > todayValue && sYear == tYear && sMonth == tMonth && sDate == tDate) {
							   String dateStr = LocationSchedule.formatTime(start);
							   Log.d("Schedule TEST!!!", "일정 : " + title + ", " + location + ", " + description + ", " + dateStr);
							   
		                       try {
								   FavoriteLocationStore item = new FavoriteLocationStore();

								   item.setImage(BitmapFactory.decodeResource(mapActivity.getResources(), R.drawable.location_schedule_icon));
								   item.setItemId(title);
								   item.setAddress(location);
								   item.setName(dateStr);
								   item.setLatitude(lat);
								   item.setLongitude(lng);
								   // The calendar id column goes into the title, the event title
								   // into the item id, and the formatted start time into the name.
								   item.setTitle(number);
			
								   Message msg = Message.obtain();
								   msg.what = 1;
								   msg.obj = item;
								   mapActivity.handler.sendMessage(msg);
		                       } catch (Exception e) {
							       e.printStackTrace();
							   }

                       }
    			   }
		       }
		   } while (cursor.moveToPrevious() && !mapActivity.searchThreadOne.isInterrupted());
		}
		cursor.close();
		super.run();
	}
}
