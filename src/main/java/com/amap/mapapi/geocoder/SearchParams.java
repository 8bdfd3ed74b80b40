/*
 * Holds the address text and integer request code for a single geocode request.
 */
package com.amap.mapapi.geocoder;

class SearchParams {

  public String address;
  public int requestCode=0;

  public SearchParams(String address, int type) {
    this.address = address;
    this.requestCode = type;
  }
}
