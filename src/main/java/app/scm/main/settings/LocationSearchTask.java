package app.scm.main.settings;

import android.location.Address;

import java.util.List;

public class LocationSearchTask implements Runnable {

  final SettingsLocation location;
  String query;

  public LocationSearchTask(final SettingsLocation location, String query) {
    this.location = location;
    this.query = query;
  }

  @Override
  public void run() {
    com.amap.mapapi.a.a_2 search = new com.amap.mapapi.a.a_2(this.location);
    List<Address> addressList = null;
    try {
      addressList = search.a(query, 5);
    } catch (com.amap.mapapi.core.a_2 e) {
      e.printStackTrace();
    }

    // A set cancelled flag ends the task without posting either updater.
    if (this.location.cancelled) {
      return;
    }
    if (addressList != null && addressList.size() > 0) {
      for (int i = 0; i < addressList.size(); i++) {
        // Every present part is followed by a space except the feature name, so country "A", admin
        // area "B" and feature "C" give "A B C"; with no feature name the line ends in a space.
        StringBuilder builder = new StringBuilder();

        // 国家
        if (addressList.get(i).getCountryName() != null) {
          builder.append(addressList.get(i).getCountryName() + " ");
        }
        // 省
        if (addressList.get(i).getAdminArea() != null) {
          builder.append(addressList.get(i).getAdminArea() + " ");
        }
        // 市，区
        if (addressList.get(i).getSubAdminArea() != null) {
          builder.append(addressList.get(i).getSubAdminArea() + " ");
        }
        // 地区
        if (addressList.get(i).getLocality() != null) {
          builder.append(addressList.get(i).getLocality() + " ");
        }
        // 县
        if (addressList.get(i).getSubLocality() != null) {
          builder.append(addressList.get(i).getSubLocality() + " ");
        }
        // 街道
        if (addressList.get(i).getThoroughfare() != null) {
          builder.append(addressList.get(i).getThoroughfare() + " ");
        }
        if (addressList.get(i).getSubThoroughfare() != null) {
          builder.append(addressList.get(i).getSubThoroughfare() + " ");
        }
        if (addressList.get(i).getFeatureName() != null) {
          builder.append(addressList.get(i).getFeatureName());
        }
        String addressLine = builder.toString();
        addressList.get(i).setAddressLine(0, addressLine);
        LocationItem item = new LocationItem(addressList.get(i), addressLine);
        this.location.items.add(item);
      }
      this.location.runOnUiThread(new SearchResultsUpdater(this));
    } else {
      this.location.runOnUiThread(new NoResultsUpdater(this));
    }
  }
}
