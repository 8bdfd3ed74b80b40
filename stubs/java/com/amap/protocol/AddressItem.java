/*
 * Stand-in for one address of the old AMap search protocol's geocode answer (the SDK's generated
 * protocol classes are served nowhere). All fields are strings, the coordinates in degrees.
 */
package com.amap.protocol;

public class AddressItem {
    private final String featureName;
    private final String locality;
    private final String adminArea;
    private final String subLocality;
    private final String longitude;
    private final String latitude;

    public AddressItem(String featureName, String locality, String adminArea, String subLocality,
            String longitude, String latitude) {
        this.featureName = featureName;
        this.locality = locality;
        this.adminArea = adminArea;
        this.subLocality = subLocality;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getLocality() {
        return locality;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
