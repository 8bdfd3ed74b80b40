/*
 * Centres the map on the device's current location and starts the nearby searches from there. It
 * does nothing while either the controller or the location is missing.
 */
package app.scm.main.location;

import com.google.android.maps.GeoPoint;

class CenterOnMyLocation implements Runnable {
	final LocationNearbyMap map;

  	CenterOnMyLocation(LocationNearbyMap map) {
    	this.map = map;
  	}

	@Override
	public void run() {
		GeoPoint geopoint = map.myLocation.getMyLocation();
		if (map.mapController != null && geopoint != null) {
      try{
        map.mapController.animateTo(geopoint);
      } catch (Exception e){}
      // This still runs if animateTo throws, because that exception is discarded.
      map.startSearchThreads(geopoint);
		}
	}
}
