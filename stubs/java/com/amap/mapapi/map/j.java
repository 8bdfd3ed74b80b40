/*
 * Stand-in for com.amap.mapapi.map.j of the old AMap map API (its MapView layout params), which no
 * registry serves: a child placed at a GeoPoint, anchored by android.view.Gravity bits.
 */
package com.amap.mapapi.map;

import android.view.ViewGroup;

import com.amap.mapapi.core.GeoPoint;

public class j extends ViewGroup.LayoutParams {
    public GeoPoint point;
    public int gravity;

    public j(int width, int height, GeoPoint point, int gravity) {
        super(width, height);
        this.point = point;
        this.gravity = gravity;
    }
}
