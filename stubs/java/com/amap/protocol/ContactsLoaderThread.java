/*
 * Stand-in for the builder of the old AMap search protocol's request header (named
 * com.amap.protocol.ContactsLoaderThread in this tree).
 */
package com.amap.protocol;

public class ContactsLoaderThread {
    private final LocationItemClickListener header = new LocationItemClickListener();

    public ContactsLoaderThread setPlatformId(String value) {
        header.platformId = value;
        return this;
    }

    public ContactsLoaderThread setRequestType(String value) {
        header.requestType = value;
        return this;
    }

    public ContactsLoaderThread setFormat(String value) {
        header.format = value;
        return this;
    }

    public ContactsLoaderThread setCharset(String value) {
        header.charset = value;
        return this;
    }

    public LocationItemClickListener build() {
        return header;
    }
}
