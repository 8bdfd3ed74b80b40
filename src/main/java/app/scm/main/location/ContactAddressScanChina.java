/*
 * Finds contact postal addresses within 1000 metres of a point for LocationNearbyMapChina, running
 * as its own thread. Each postal row from the contacts data table is geocoded, and a near one goes
 * to map.handler as a FavoriteLocationStore in a message with what 1. The item holds the contact
 * name, first phone number, address type label and coordinates. The cursor is kept in map.cursor,
 * shared with the map, and is closed in the finally block whether the scan completes or fails.
 * Interrupting map.searchThreadTwo stops the walk after the current row.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.amap.mapapi.core.GeoPoint;

import app.scm.common.favorite.FavoriteLocationStore;

class ContactAddressScanChina extends Thread {
	final LocationNearbyMapChina map;
	final GeoPoint point;

	ContactAddressScanChina(LocationNearbyMapChina MapChina, GeoPoint geoPoint) {
		this.map = MapChina;
		this.point = geoPoint;
	}

	@Override
	public void run() {
		try {
			// data4, data7 and data8 are read back by name below, so renaming a column here means
			// changing the matching read.
			map.cursor = map.getContentResolver().query(
					ContactsContract.Data.CONTENT_URI,
					new String[] { "contact_id", Contacts.DISPLAY_NAME,
							Contacts.HAS_PHONE_NUMBER, "data4", "data7",
							"data8", "data2" }, "mimetype = ?",
					new String[] { StructuredPostal.CONTENT_ITEM_TYPE }, null);
			if (map.cursor.moveToFirst()) {
				do {
					String contactId = map.cursor.getString(map.cursor
							.getColumnIndex("contact_id"));
					String name = map.cursor.getString(map.cursor
							.getColumnIndex(Contacts.DISPLAY_NAME));
					String hasPhone = map.cursor.getString(map.cursor
							.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
					String street = map.cursor.getString(map.cursor
							.getColumnIndex("data4"));
					String city = map.cursor.getString(map.cursor
							.getColumnIndex("data7"));
					String province = map.cursor.getString(map.cursor
							.getColumnIndex("data8"));
					String phoneNumber = "no phone number";

					// Only the first row of the phone cursor is read. Closing it in finally keeps
					// it from staying open when the read fails.
					if (Integer.parseInt(hasPhone) == 1) {
						Cursor phones = map.getContentResolver().query(
								Phone.CONTENT_URI, null,
								Phone.CONTACT_ID + "=" + contactId, null, null);
						try {
							phones.moveToFirst();
							phoneNumber = phones.getString(phones
									.getColumnIndex(Phone.NUMBER));
						} finally {
							phones.close();
						}
					}
					String typeName = "";
					// Type values other than home, work or other leave typeName empty.
					switch (Integer.parseInt(map.cursor.getString(map.cursor
							.getColumnIndex("data2")))) {
					case StructuredPostal.TYPE_HOME:
						typeName = "Home";
						break;
					case StructuredPostal.TYPE_WORK:
						typeName = "Office";
						break;
					case StructuredPostal.TYPE_OTHER:
						typeName = "Others";
						break;
					}
					// A missing part joins as the text "null". For example, "null Beijing 1 Main
					// St" becomes " Beijing 1 Main St", then "Beijing 1 Main St" once the leading
					// space is removed.
					String address = city + " " + province + " " + street;
					address = address.replace("null", "").replaceFirst("^ ", "");
					float[] results = new float[1];
					GeoCoordinate coord = LocationUtil.geocodeAddress(map.context, address);
					// continue in a do-while goes to the moveToNext check, so an address that
					// cannot be geocoded skips only its own row.
					if (coord == null) {
						continue;
					} else {
						double lat = coord.getLatitude();
						double lon = coord.getLongitude();
						android.location.Location.distanceBetween(
								this.point.b() / 1E6, this.point.a() / 1E6, lat, lon,
								results);
						if (results != null && results[0] <= 1000f) {
							FavoriteLocationStore item = new FavoriteLocationStore();
							item.setItemId(name);
							item.setNote(phoneNumber);
							item.setName(typeName);
							item.setAddress(address);
							item.setTitle(contactId);
							item.setLatitude(lat);
							item.setLongitude(lon);
							Message msg = Message.obtain();
							msg.what = 1;
							msg.obj = item;
							map.handler.sendMessage(msg);
						}
					}
				} while (map.cursor.moveToNext()
						&& !map.searchThreadTwo.isInterrupted());
			}
		} catch (Exception e) {
			// An exception abandons the remaining rows, but the finally block still closes the
			// cursor.
			e.printStackTrace();
		} finally {
			if (map.cursor != null) {
				map.cursor.close();
			}
		}
	}
}
