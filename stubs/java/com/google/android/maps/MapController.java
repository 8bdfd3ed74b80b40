/*
 * Stand-in for com.google.android.maps.MapController of the Google Maps v1 add-on (maps.jar),
 * which no registry serves: moves and zooms its MapView (at once, without animation).
 */
package com.google.android.maps;

public class MapController {
    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.moveTo(point.getLatitudeE6(), point.getLongitudeE6());
    }

    public int setZoom(int zoomLevel) {
        return mapView.zoomTo(zoomLevel);
    }

    public boolean zoomIn() {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before + 1) != before;
    }

    public boolean zoomOut() {
        int before = mapView.getZoomLevel();
        return mapView.zoomTo(before - 1) != before;
    }
}
