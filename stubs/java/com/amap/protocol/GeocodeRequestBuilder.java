/*
 * Stand-in for the builder of the old AMap search protocol's geocode request.
 */
package com.amap.protocol;

public class GeocodeRequestBuilder {
    private final GeocodeRequest request = new GeocodeRequest();

    public GeocodeRequestBuilder setHeader(RequestHeader header) {
        request.header = header;
        return this;
    }

    public GeocodeRequestBuilder setAddress(String address) {
        request.address = address;
        return this;
    }

    public GeocodeRequestBuilder setRequestCode(String requestCode) {
        request.requestCode = requestCode;
        return this;
    }

    public GeocodeRequestBuilder setVersion(String version) {
        request.version = version;
        return this;
    }

    public GeocodeRequest build() {
        return request;
    }
}
