/*
 * Stand-in for com.amap.mapapi.core.MapException of the old AMap map API, which no registry
 * serves: a search that could not reach or read its server.
 */
package com.amap.mapapi.core;

public class MapException extends a_2 {
    public MapException(String message) {
        super(message);
    }

    public MapException(String message, Throwable cause) {
        super(message, cause);
    }
}
