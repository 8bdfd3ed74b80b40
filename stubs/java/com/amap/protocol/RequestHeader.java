/*
 * Stand-in for the old AMap search protocol's request header message (named
 * com.amap.protocol.RequestHeader in this tree; the SDK's generated protocol classes
 * are served nowhere). Fields: platform id, request type, format, charset.
 */
package com.amap.protocol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class RequestHeader {
    String platformId = "";
    String requestType = "";
    String format = "";
    String charset = "";

    public static RequestHeaderBuilder newBuilder() {
        return new RequestHeaderBuilder();
    }

    public String getRequestType() {
        return requestType;
    }

    void writeTo(DataOutputStream out) throws IOException {
        out.writeUTF(platformId);
        out.writeUTF(requestType);
        out.writeUTF(format);
        out.writeUTF(charset);
    }

    static RequestHeader readFrom(DataInputStream in) throws IOException {
        RequestHeader h = new RequestHeader();
        h.platformId = in.readUTF();
        h.requestType = in.readUTF();
        h.format = in.readUTF();
        h.charset = in.readUTF();
        return h;
    }
}
