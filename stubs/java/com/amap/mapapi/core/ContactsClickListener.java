/*
 * Stand-in for the old AMap map API's device-info singleton (named
 * com.amap.mapapi.core.ContactsClickListener in this tree), which no registry serves. Only the
 * platform id that search requests carry in their header.
 */
package com.amap.mapapi.core;

import android.content.Context;

public class ContactsClickListener {
    private static ContactsClickListener instance;

    public static synchronized ContactsClickListener getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsClickListener();
        }
        return instance;
    }

    public String getPlatformId() {
        return "android";
    }
}
