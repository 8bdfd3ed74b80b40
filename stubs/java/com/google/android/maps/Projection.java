/*
 * Stand-in for com.google.android.maps.Projection of the Google Maps v1 add-on (maps.jar), which
 * no registry serves: turns a GeoPoint into screen pixels of its MapView.
 */
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
    Point toPixels(GeoPoint in, Point out);
}
