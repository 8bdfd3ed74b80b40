/*
 * Stand-in for com.amap.mapapi.map.t of the old AMap map API (its overlay), which no registry
 * serves: drawn over a MapView; a(MotionEvent, MapView) may take a touch (returns true).
 */
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class t {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    public boolean a(MotionEvent e, MapView mapView) {
        return false;
    }
}
