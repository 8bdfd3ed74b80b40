/*
 * Stand-in for com.amap.mapapi.map.e of the old AMap map API (its map controller), which no
 * registry serves: b(GeoPoint) moves, c(int) sets the zoom, c() zooms in, d() zooms out; all at
 * once, without animation.
 */
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class e {
    private final MapView mapView;

    e(MapView mapView) {
        this.mapView = mapView;
    }

    public void b(GeoPoint point) {
        mapView.moveTo(point.b(), point.a());
    }

    public int c(int zoom) {
        return mapView.zoomTo(zoom);
    }

    public boolean c() {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before + 1) != before;
    }

    public boolean d() {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before - 1) != before;
    }
}
