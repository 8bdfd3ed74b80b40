/*
 * Pairs a geocoded Address with its display string: the adapter shows the text, and a row tap
 * saves the Address.
 */
package app.scm.main.settings;

import android.location.Address;

class LocationItem {
  Address address;
  private String addressText;

  LocationItem(Address address, String text) {
    this.address = address;
    addressText = text;
  }

  public Address getAddress() {
    return address;
  }

  public String getText() {
    return addressText;
  }
}
