/*
 * Stand-in for com.amap.mapapi.core.a_2 of the old AMap map API (the checked exception its
 * searches throw), which no registry serves. MapException is the same exception under its
 * fuller name and extends this one.
 */
package com.amap.mapapi.core;

public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }

    public a_2(String message, Throwable cause) {
        super(message, cause);
    }
}
