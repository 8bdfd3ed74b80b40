/*
 * Reads the saved favourite locations for LocationNearbyMapChina and posts each one within 1000
 * metres of the point to map.handler as a message with what 1. Rows are walked from last to first
 * until map.searchThreadThree is interrupted. The database handle is kept in map.writableDatabase,
 * shared with the map.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;

import app.scm.common.favorite.FavoriteLocationStore;

class FavoriteLocationScanChina extends Thread {
	final LocationNearbyMapChina map;
	final GeoPoint point;

	FavoriteLocationScanChina(LocationNearbyMapChina MapChina, GeoPoint geoPoint) {
		this.map = MapChina;
		this.point = geoPoint;
	}

	@Override
	public void run() {
		map.writableDatabase = map.favoriteDbHelper.getWritableDatabase();
		Cursor cursor = map.writableDatabase.rawQuery("SELECT * FROM favoriteLocation", null);
		if (cursor.moveToLast()) {
			do {
				FavoriteLocationStore item = new FavoriteLocationStore();
				// Columns are read by position (1 item id, 2 title, 3 address, 4 latitude, 5
				// longitude), so the table must keep this order.
				item.setTitle(cursor.getString(2));
				item.setItemId(cursor.getString(1));
				item.setAddress(cursor.getString(3));
				double lat = cursor.getDouble(4);
				double lon = cursor.getDouble(5);
				item.setLatitude(lat);
				item.setLongitude(lon);
				float[] results = new float[1];
				android.location.Location.distanceBetween(this.point.b() / 1E6, this.point.a() / 1E6, lat, lon, results);
				// results[0] is the distance in metres, so 1000 keeps locations within one
				// kilometre.
				if (results != null && results[0] <= 1000f) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = item;
					map.handler.sendMessage(msg);
				}
			} while (cursor.moveToPrevious() && !map.searchThreadThree.isInterrupted());
		}
		cursor.close();
	}
}
