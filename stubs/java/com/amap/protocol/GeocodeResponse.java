/*
 * Stand-in for the old AMap search protocol's geocode answer message (the SDK's generated
 * protocol classes are served nowhere): a count and six strings per address in DataOutputStream
 * form. The stub server writes it with toByteArray, ReverseGeocodeRequest reads it with parseFrom.
 */
package com.amap.protocol;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GeocodeResponse {
    private final AddressList addressList;

    public GeocodeResponse(AddressList addressList) {
        this.addressList = addressList;
    }

    public AddressList getAddressList() {
        return addressList;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(addressList.getItemCount());
            for (int i = 0; i < addressList.getItemCount(); i++) {
                AddressItem a = addressList.getItem(i);
                for (String s : new String[] {a.getFeatureName(), a.getLocality(), a.getAdminArea(),
                        a.getSubLocality(), a.getLongitude(), a.getLatitude()}) {
                    out.writeUTF(s == null ? "" : s);
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static GeocodeResponse parseFrom(byte[] data) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        int count = in.readInt();
        List<AddressItem> items = new ArrayList<AddressItem>();
        for (int i = 0; i < count; i++) {
            items.add(new AddressItem(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(),
                    in.readUTF(), in.readUTF()));
        }
        return new GeocodeResponse(new AddressList(items));
    }
}
