/*
 * Stand-in for com.amap.mapapi.location.LocationRequestManager of the old AMap map API, which no
 * registry serves: the device's LocationManager, plus destroy().
 */
package com.amap.mapapi.location;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.List;

public class LocationRequestManager {
    private LocationManager manager;

    public LocationRequestManager(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public List<String> getProviders(boolean enabledOnly) {
        return manager.getProviders(enabledOnly);
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            LocationListener listener) {
        manager.requestLocationUpdates(provider, minTime, minDistance, listener, Looper.getMainLooper());
    }

    public void removeUpdates(LocationListener listener) {
        manager.removeUpdates(listener);
    }

    public void destroy() {
        manager = null;
    }
}
