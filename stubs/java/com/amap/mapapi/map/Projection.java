/*
 * Stand-in for the projection of the old AMap map API's MapView, which no registry serves:
 * a(GeoPoint, Point) gives the point's screen pixels.
 */
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public interface Projection {
    Point a(GeoPoint in, Point out);
}
