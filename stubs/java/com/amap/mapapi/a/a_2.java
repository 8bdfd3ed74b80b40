/*
 * Stand-in for com.amap.mapapi.a.a_2 of the old AMap map API (its geocoder facade), which no
 * registry serves: a(name, max) looks the name up on the AMap search server through
 * ReverseGeocodeRequest.
 */
package com.amap.mapapi.a;

import android.content.Context;
import android.location.Address;

import com.amap.mapapi.core.MapException;
import com.amap.mapapi.geocoder.AddressSearch;

import java.util.List;

public class a_2 {
    public a_2(Context context) {
    }

    public List<Address> a(String locationName, int maxResults) throws MapException {
        return AddressSearch.search(locationName, maxResults);
    }
}
