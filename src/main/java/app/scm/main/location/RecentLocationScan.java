/*
 * Reads recently used locations from the recentLocation table and posts each one within 1000
 * metres of the point to map.handler as a message with what 1. Rows are walked from last to first
 * until map.searchThreadFour is interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;

import com.google.android.maps.GeoPoint;

import app.scm.common.favorite.FavoriteLocationStore;

class RecentLocationScan extends Thread {
	final LocationNearbyMap map;
	final GeoPoint point;

	RecentLocationScan(LocationNearbyMap map, GeoPoint geoPoint) {
		this.map = map;
		this.point = geoPoint;
	}

	@Override
	public void run() {
		map.database = map.recentDbHelper.getReadableDatabase();
		Cursor cursor = map.database.rawQuery("SELECT * FROM recentLocation", null);
		if (cursor.moveToLast()) {
			do {
				FavoriteLocationStore item = new FavoriteLocationStore();
				// Columns are read by position: the integer id in column 0 becomes the title text,
				// then 1 is the item id, 2 the address, 3 the latitude and 4 the longitude.
				item.setTitle(cursor.getInt(0) + "");
				item.setItemId(cursor.getString(1));
				item.setAddress(cursor.getString(2));
				double lat = cursor.getDouble(3);
				double lon = cursor.getDouble(4);
				item.setLatitude(lat);
				item.setLongitude(lon);
				float[] results = new float[1];
				// E6 values are microdegrees, so 37500000 becomes 37.5. The result is in metres.
				android.location.Location.distanceBetween(this.point.getLatitudeE6() / 1E6, this.point.getLongitudeE6() / 1E6, lat, lon, results);
				if (results != null && results[0] <= 1000f) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = item;
					map.handler.sendMessage(msg);
				}
			} while (cursor.moveToPrevious() && !map.searchThreadFour.isInterrupted());
		}
		// This also closes map.database and recentDbHelper for any other user of them.
		cursor.close();
		map.database.close();
		map.recentDbHelper.close();
	}
}
