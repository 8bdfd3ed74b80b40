/*
 * Stand-in for com.amap.mapapi.map.d of the old AMap map API (its map activity), which no registry
 * serves: an Activity that hosts a MapView.
 */
package com.amap.mapapi.map;

import android.app.Activity;

public abstract class d extends Activity {
}
