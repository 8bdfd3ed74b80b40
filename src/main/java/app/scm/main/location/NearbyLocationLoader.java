/*
 * Reads every row of the recentLocation table on a background thread. Each row within 1000 meters
 * of the given GeoPoint is sent to the map's handler as a what 1 message. The database handle is
 * stored on the map object, and this thread closes it and the helper when it is done. The scan
 * stops early once the map's searchThreadFour is interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.location.Location;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;

import app.scm.common.favorite.FavoriteLocationStore;

/**
 * Thread for getting recent locations.
 */
class NearbyLocationLoader extends Thread {
    final LocationNearbyMapChina map;
    final GeoPoint point;

    NearbyLocationLoader(LocationNearbyMapChina map, GeoPoint point) {
        this.map = map;
        this.point = point;
    }

    @Override
    public void run() {
        // The readable database is kept in a field on the map and closed at the end of run, so it
        // is only valid while this thread is working.
        map.readableDatabase = map.recentDbHelper.getReadableDatabase();
        Cursor cursor = map.readableDatabase.rawQuery("SELECT * FROM recentLocation", null);

        // Searching recent location data.
        if (cursor.moveToLast()) {
            // Rows are visited from last to first, and the loop also ends when searchThreadFour is
            // interrupted.
            do {
                // Getting a location.
                FavoriteLocationStore location = new FavoriteLocationStore();

                // Column 0 is stored as a string in title and column 1 in itemId, the same fields
                // RecentLocationItemClickListener reads back as id and name.
                location.setTitle(cursor.getInt(0) + "");
                location.setItemId(cursor.getString(1));
                location.setAddress(cursor.getString(2));
                double latitude = cursor.getDouble(3);
                double longitude = cursor.getDouble(4);
                location.setLatitude(latitude);
                location.setLongitude(longitude);

                // For comparing a distance with my location.
                float distance[] = new float[1];
                // The point's b() and a() values are divided by 1,000,000 and passed as the start
                // latitude and longitude. The row's coordinates are used as the end point, and the
                // distance is written in meters into distance[0].
                Location.distanceBetween(point.b() / 1000000.0, point.a() / 1000000.0, latitude, longitude, distance);

                // Only locations at most 1000 meters away are sent; e.g. 950 m is posted and 1200
                // m is dropped.
                if (distance != null && distance[0] <= 1000) {
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = location;
                    map.handler.sendMessage(message);
                }
            } while (cursor.moveToPrevious() && !map.searchThreadFour.isInterrupted());
        }

        // The cursor, the database and the helper are closed in that order, after the loop ends
        // normally.
        cursor.close();
        map.readableDatabase.close();
        map.recentDbHelper.close();

        return;
    }
}
