/*
 * Runs an address search when the search dialog's button is pressed. It reads the typed query,
 * hides the keyboard, gives location a new empty result list and shows dialog 3002, then searches
 * on a background thread, through LocationSearchTask on China builds or the platform Geocoder
 * elsewhere. Either path fills location.items and posts SearchResultsUpdater or NoResultsUpdater
 * to the UI thread, which closes dialog 3002, unless location.cancelled was set while the lookup
 * ran.
 */
package app.scm.main.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.scm.R;
import app.scm.common.CustomDialog;
import app.scm.common.image.SystemUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class LocationSearchListener implements DialogInterface.OnClickListener {
  final SettingsLocation location;

  LocationSearchListener(final SettingsLocation location) {
    this.location = location;
  }

  @Override
  public void onClick(DialogInterface dialog,
      int which) {
    // The query field belongs to the clicked dialog, so it is read before dialog 0 is removed
    // below.
    final EditText edit =
        (EditText) ((CustomDialog) dialog)
            .findViewById(R.id.name);
    ((InputMethodManager) this.location
        .getSystemService(Context.INPUT_METHOD_SERVICE))
        .hideSoftInputFromWindow(edit.getWindowToken(), 0);
    // A fresh list is assigned before the worker starts, so each search adds to an empty list,
    // which the updaters later show.
    this.location.items = new ArrayList<LocationItem>();

    this.location.removeDialog(0);
    // Reset before the search starts; both search paths check it after the lookup returns and, if
    // it is set by then, add nothing and post no updater.
    this.location.cancelled = false;
    this.location.showDialog(3002);

    if (SystemUtils.isChinaSalesCode()) {
      // China builds search through AMap on a worker thread.
      Thread thread = new Thread(new LocationSearchTask(this.location, edit
          .getText().toString()));
      thread.start();
    } else {
      // The geocoder blocks until it answers, so it runs on a worker thread as the AMap search
      // does, and the results reach the UI thread through the same updaters.
      final LocationSearchTask task = new LocationSearchTask(this.location, edit.getText().toString());
      new Thread() {
        @Override
        public void run() {
          final Geocoder geocoder = new Geocoder(
              location.getApplicationContext(), Locale.getDefault());
          List<Address> addresses = null;
          try {
            // Asks the geocoder for at most five matches.
            addresses = geocoder.getFromLocationName(task.query, 5);
            if (location.cancelled) {
              return;
            }

            if (addresses != null && addresses.size() > 0) {

              for (int i = 0; i < addresses.size(); i++) {
                String addressLine = addresses.get(i).getAddressLine(0);
                if (addresses.get(i).getAddressLine(1) != null) {
                  addressLine += " " + addresses.get(i).getAddressLine(1);
                }
                LocationItem item = new LocationItem(addresses.get(i), addressLine);
                location.items.add(item);
              }

              location.runOnUiThread(new SearchResultsUpdater(task));
            } else {
              location.runOnUiThread(new NoResultsUpdater(task));
            }
          } catch (IOException e) {
            // A lookup failure is shown to the user in the same way as an empty result.
            e.printStackTrace();
            location.runOnUiThread(new NoResultsUpdater(task));
          }
        }
      }.start();
    }

    this.location.removeDialog(0);
  }
}
