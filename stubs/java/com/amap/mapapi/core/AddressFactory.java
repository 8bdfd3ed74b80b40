/*
 * Stand-in for the old AMap map API's address factory (named
 * com.amap.mapapi.core.AddressFactory in this tree), which no registry serves.
 */
package com.amap.mapapi.core;

import android.location.Address;

import java.util.Locale;

public class AddressFactory {
    public static Address createAddress() {
        return new Address(Locale.getDefault());
    }
}
