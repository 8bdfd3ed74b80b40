/*
 * Stand-in for com.amap.mapapi.core.ServerUrls of the old AMap map API, which no registry serves.
 * The search server's URL comes from the system property "amap.search.url" (the stub server sets
 * it); there is no built-in host, so without the property a search fails with a MapException.
 */
package com.amap.mapapi.core;

public class ServerUrls {
    private static final ServerUrls INSTANCE = new ServerUrls();

    public static ServerUrls getInstance() {
        return INSTANCE;
    }

    /** The search URL, or null when none is set. */
    public String getSearchUrl() {
        return System.getProperty("amap.search.url");
    }
}
