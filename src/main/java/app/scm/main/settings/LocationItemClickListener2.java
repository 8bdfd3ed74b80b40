package app.scm.main.settings;

import android.content.ContentValues;
import android.view.View;
import android.widget.AdapterView;

import app.scm.data.AppCategory;
import app.scm.data.MediaQueries;
import app.scm.data.SettingsList;

class LocationItemClickListener2 implements AdapterView.OnItemClickListener {
  final SettingsLocation location;

  LocationItemClickListener2(final SettingsLocation location) {
    this.location = location;
  }

  @Override
  public void onItemClick(AdapterView parent, View view, int position, long id) {
    // Positions at or past listCount are the empty filler rows drawn by LocationAdapter, so taps
    // on them do nothing.
    if (position < this.location.listCount) {
      LocationItem item = (LocationItem) this.location.items.get(position);
      // The setting stores the id of the address saved, or of the stored row with that address.
      SettingsList.setHomeAddr(this.location, this.location.homeAddressList.saveAddress(item.getAddress()));
      String addressLine = item.getAddress().getAddressLine(0);
      if (item.getAddress().getAddressLine(1) != null) {
        addressLine += " " + item.getAddress().getAddressLine(1);
      }
      ContentValues description = new ContentValues();
      description.put("description", addressLine);
      // The location row with content_id 0 takes the chosen address text as its description.
      MediaQueries.updateItems(this.location.context, description,
          "content_id=? AND type=?;",
          new String[]{String.valueOf(0), AppCategory.LOCATION.name()});
      this.location.popupWindow.dismiss();
      this.location.refresh();
    }
  }
}
