/*
 * Stand-in for com.amap.mapapi.map.cg of the old AMap map API, which no registry serves: a pair of
 * ints (a = x, b = y) that TileMath returns.
 */
package com.amap.mapapi.map;

public class cg {
    public int a;
    public int b;

    public cg() {
    }
}
