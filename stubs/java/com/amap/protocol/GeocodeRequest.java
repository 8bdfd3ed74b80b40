/*
 * Stand-in for the old AMap search protocol's geocode request message (the SDK's generated
 * protocol classes are served nowhere). Serialized as its header and three strings (address,
 * request code, version) in DataOutputStream form; the stub server reads it back with parseFrom.
 */
package com.amap.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class GeocodeRequest {
    RequestHeader header = new RequestHeader();
    String address = "";
    String requestCode = "";
    String version = "";

    public static GeocodeRequestBuilder newBuilder() {
        return new GeocodeRequestBuilder();
    }

    public RequestHeader getHeader() {
        return header;
    }

    public String getAddress() {
        return address;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            header.writeTo(out);
            out.writeUTF(address);
            out.writeUTF(requestCode);
            out.writeUTF(version);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static GeocodeRequest parseFrom(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        GeocodeRequest r = new GeocodeRequest();
        r.header = RequestHeader.readFrom(in);
        r.address = in.readUTF();
        r.requestCode = in.readUTF();
        r.version = in.readUTF();
        return r;
    }
}
