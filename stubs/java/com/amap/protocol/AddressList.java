/*
 * Stand-in for the address list of the old AMap search protocol's geocode answer.
 */
package com.amap.protocol;

import java.util.ArrayList;
import java.util.List;

public class AddressList {
    private final List<AddressItem> items;

    public AddressList(List<AddressItem> items) {
        this.items = new ArrayList<AddressItem>(items);
    }

    public int getItemCount() {
        return items.size();
    }

    public AddressItem getItem(int index) {
        return items.get(index);
    }
}
