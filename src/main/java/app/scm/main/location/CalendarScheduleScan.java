/*
 * Finds today's calendar events that have a location near a given point and posts each one to
 * map.handler as a message with what 1. Events are read from the calendar provider, walked from
 * the last row back and geocoded from their location text. An event is kept only if it lies within
 * 1000 metres, has not yet ended and starts on the current day. The walk stops early once
 * map.searchThreadOne is interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Message;
import android.util.Log;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

import com.amap.mapapi.core.GeoPoint;

import java.util.Date;

class CalendarScheduleScan extends Thread {
	final LocationNearbyMapChina map;
	final GeoPoint point;

	CalendarScheduleScan(LocationNearbyMapChina map, GeoPoint geoPoint) {
		this.map = map;
		this.point = geoPoint;
	}

	@Override
	public void run() {
		Uri calUri = Uri.parse("content://com.android.calendar/events");

		String[] reminderColumns = { "calendar_id", "title", "eventLocation",
				"description", "dtstart", "dtend" };

		Cursor calendars = map.getContentResolver().query(calUri,
				reminderColumns, "eventLocation NOT NULL", null, null);
		// A null cursor means the provider returned nothing, so the scan ends without posting.
		if (calendars == null) {
			return;
		}
		if (calendars.moveToLast()) {
			do {
				// These indexes follow the order of reminderColumns, so the two must change
				// together.
				int idCol = 0;
				int titleCol = 1;
				int locationCol = 2;
				int descriptionCol = 3;
				int startDateCol = 4;
				int endDateCol = 5;
				String calendarId = calendars.getString(idCol);
				String id = calendarId;
				String name = calendars.getString(titleCol);
				String address = calendars.getString(locationCol);
				address = address.replace("null", "");
				float[] results = new float[1];
				if (!address.equals("")) {
					GeoCoordinate coords = LocationUtil.geocodeAddress(map.context, address);
					// continue jumps to the moveToPrevious condition, so a location that fails to
					// geocode skips only its own row.
					if (coords == null) {
						continue;
					}else {
						double lat = coords.getLatitude();
						double lng = coords.getLongitude();
						android.location.Location.distanceBetween(this.point.b() / 1E6,
								this.point.a() / 1E6, lat, lng, results);
						if (results[0] <= 1000f) {
							String description = calendars
									.getString(descriptionCol);
							long startDate = calendars.getLong(startDateCol);
							long endDate = calendars.getLong(endDateCol);
							Date ScheduleDate = new Date(startDate);
							Date d = new Date();
							long time = d.getTime();
							long year = ScheduleDate.getYear();
							long month = ScheduleDate.getMonth();
							long day = ScheduleDate.getDate();
							long Thisyear = d.getYear();
							long Thismonth = d.getMonth();
							long Thisday = d.getDate();
							// The start day is compared by year, month and day in the default time
							// zone. Example: an event from 09:00 to 18:00 today passes when
							// checked at 12:00, and fails at 19:00 because endDate is already
							// past.
							if (endDate > time && year == Thisyear && month == Thismonth && day == Thisday) {
								String DateTime = LocationSchedule
										.formatTime(startDate);
								Log.d("Schedule TEST!!!", "일정 : " + name + ", "
										+ address + ", " + description + ", "
										+ DateTime);
								try {
									FavoriteLocationStore item = new FavoriteLocationStore();
									item.setImage(BitmapFactory
											.decodeResource(
													map.getResources(),
													R.drawable.location_schedule_icon));
									item.setItemId(name);
									item.setAddress(address);
									// The formatted start time goes into the name field, and the
									// item's title holds calendar_id.
									item.setName(DateTime);
									item.setLatitude(lat);
									item.setLongitude(lng);
									item.setTitle(id);
									Message msg = Message.obtain();
									msg.what = 1;
									msg.obj = item;
									map.handler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} while (calendars.moveToPrevious()
					&& !map.searchThreadOne.isInterrupted());

		}
		calendars.close();
		super.run();

	}
}
