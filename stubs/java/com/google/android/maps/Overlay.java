/*
 * Stand-in for com.google.android.maps.Overlay of the Google Maps v1 add-on (maps.jar), which no
 * registry serves: something drawn over a MapView that may take its touches.
 */
package com.google.android.maps;

import android.graphics.Canvas;
import android.view.MotionEvent;

public abstract class Overlay {
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
    }

    /** Returns true when the overlay consumed the event. */
    public boolean onTouchEvent(MotionEvent e, MapView mapView) {
        return false;
    }
}
