/*
 * Scans each contact postal address on a background thread, geocodes it and reports the ones
 * within 1000 metres of the given point. Each near row becomes a FavoriteLocationStore sent to
 * map.handler as a message with what 1. The item carries the contact's name, first phone number,
 * address type label and coordinates. The query cursor lives in map.cursor, which is shared with
 * LocationNearbyMap. The loop stops early once map.searchThreadTwo is interrupted.
 */
package app.scm.main.location;

import android.database.Cursor;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;

import com.google.android.maps.GeoPoint;

import app.scm.common.favorite.FavoriteLocationStore;

class AddressContactScan extends Thread {
	final LocationNearbyMap map;
	final GeoPoint point;

	AddressContactScan(LocationNearbyMap map, GeoPoint geoPoint) {
		this.map = map;
		this.point = geoPoint;
	}

	@Override
	public void run() {
		try {
			// The query returns only structured postal rows, so each row is one address, and a
			// contact with two addresses yields two rows.
			map.cursor = map.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[] { "contact_id", Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER, "data4", "data7", "data8", "data2" },
					"mimetype = ?", new String[] { StructuredPostal.CONTENT_ITEM_TYPE }, null);
			if (map.cursor.moveToFirst()) {
				do {
					String contactId = map.cursor.getString(map.cursor.getColumnIndex("contact_id"));
					String name = map.cursor.getString(map.cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					String hasPhone = map.cursor.getString(map.cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
					String street = map.cursor.getString(map.cursor.getColumnIndex("data4"));
					String city = map.cursor.getString(map.cursor.getColumnIndex("data7"));
					String province = map.cursor.getString(map.cursor.getColumnIndex("data8"));
					String phoneNumber = "no phone number";
					// HAS_PHONE_NUMBER is read as text, so "1" means the contact has a number.
					// Only the first row of the phone query is used; otherwise the placeholder
					// text stays.
					if (Integer.parseInt(hasPhone) == 1) {
						Cursor phones = map.getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId, null,
								null);
						if (phones.moveToFirst())
							phoneNumber = phones.getString(phones.getColumnIndex(Phone.NUMBER));
						phones.close();
					}
					String typeName = "";
					// data2 holds the address type. Any value other than home, work or other
					// leaves typeName empty.
					switch (Integer.parseInt(map.cursor.getString(map.cursor.getColumnIndex("data2")))) {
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
					// A missing part joins as the text "null". For example, "null Gyeonggi 1 Main
					// St" becomes " Gyeonggi 1 Main St", and removing that leading space gives
					// "Gyeonggi 1 Main St".
					String address = city + " " + province + " " + street;
					address = address.replace("null", "").replaceFirst("^ ", "");
					float[] results = new float[1];
					GeoCoordinate coord = LocationUtil.geocodeAddress(map.context, address);
					// In a do-while, continue jumps to the loop condition, so an address that does
					// not geocode still moves the cursor on.
					if (coord == null) {
						continue;
					} else {
						double lat = coord.getLatitude();
						double lon = coord.getLongitude();
						// The point holds microdegrees, so 37500000 becomes 37.5. results[0]
						// receives the distance in metres.
						android.location.Location.distanceBetween(this.point.getLatitudeE6() / 1E6, this.point.getLongitudeE6() / 1E6, lat, lon, results);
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
				} while (map.cursor.moveToNext() && !map.searchThreadTwo.isInterrupted());
			}
			map.cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
