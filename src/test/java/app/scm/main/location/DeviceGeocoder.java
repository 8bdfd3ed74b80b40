package app.scm.main.location;

import android.location.Address;
import android.location.Geocoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Test fixture: the device's geocoder backend, which Robolectric does not have. Tests give it
 * its answers with {@link #answer}; an address it was not given finds nothing.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static final Map<String, Address> answers = new HashMap<>();

    /** The place the device's geocoder finds for this address text. */
    public static void answer(String address, double latitude, double longitude) {
        Address a = new Address(Locale.getDefault());
        a.setAddressLine(0, address);
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        answers.put(address, a);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        List<Address> found = new ArrayList<>();
        if (answers.containsKey(locationName)) {
            found.add(answers.get(locationName));
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : answers.values()) {
            if (a.getLatitude() == latitude && a.getLongitude() == longitude) {
                found.add(a);
            }
        }
        return found;
    }

    @Resetter
    public static void reset() {
        answers.clear();
    }
}
