/*
 * Stand-in for the old AMap map API's device-info singleton (named
 * com.amap.mapapi.core.PlatformInfo in this tree), which no registry serves. Only the
 * platform id that search requests carry in their header.
 */
package com.amap.mapapi.core;

import android.content.Context;

public class PlatformInfo {
    private static PlatformInfo instance;

    public static synchronized PlatformInfo getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformInfo();
        }
        return instance;
    }

    public String getPlatformId() {
        return "android";
    }
}
