/*
 * Stand-in for the builder of the old AMap search protocol's request header (named
 * com.amap.protocol.RequestHeaderBuilder in this tree).
 */
package com.amap.protocol;

public class RequestHeaderBuilder {
    private final RequestHeader header = new RequestHeader();

    public RequestHeaderBuilder setPlatformId(String value) {
        header.platformId = value;
        return this;
    }

    public RequestHeaderBuilder setRequestType(String value) {
        header.requestType = value;
        return this;
    }

    public RequestHeaderBuilder setFormat(String value) {
        header.format = value;
        return this;
    }

    public RequestHeaderBuilder setCharset(String value) {
        header.charset = value;
        return this;
    }

    public RequestHeader build() {
        return header;
    }
}
