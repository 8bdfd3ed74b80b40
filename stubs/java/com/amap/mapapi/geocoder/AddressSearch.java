/*
 * Stand-in for the public entry of the old AMap map API's address search (which no registry
 * serves): runs the project's ReverseGeocodeRequest for one address and returns at most max
 * results.
 */
package com.amap.mapapi.geocoder;

import android.location.Address;

import com.amap.mapapi.core.MapException;

import java.util.ArrayList;
import java.util.List;

public final class AddressSearch {
    private AddressSearch() {
    }

    public static List<Address> search(String address, int max) throws MapException {
        ReverseGeocodeRequest request = new ReverseGeocodeRequest(new SearchParams(address, 0), null,
                null, null);
        List<Address> found = new ArrayList<Address>();
        for (Object o : (List<?>) request.getResult()) {
            if (found.size() < max) {
                found.add((Address) o);
            }
        }
        return found;
    }
}
