/*
 * Handler that takes search results as JSONObjects with lat and lng. What 0 builds a
 * FavoriteLocationStore (title "0", the result's name as both item id and address) and shows it as
 * a place bubble. What 1 only moves the map to the coordinates. Any other what is ignored, and a
 * missing or non-numeric field is logged and the message dropped.
 */
package app.scm.main.location;

import android.os.Handler;
import android.os.Message;

import com.google.android.maps.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

import app.scm.common.favorite.FavoriteLocationStore;

class NearbyHandler extends Handler {
	final LocationNearbyMap mapActivity;

	NearbyHandler(final LocationNearbyMap mapActivity) {
		this.mapActivity = mapActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0: {
				JSONObject result = (JSONObject)msg.obj;
				try {
					double lat = result.getDouble("lat");
					double lng = result.getDouble("lng");
					String title = result.getString("titleNoFormatting");
					
					FavoriteLocationStore item = new FavoriteLocationStore();
					item.setTitle("0");
					item.setItemId(title);
					item.setLatitude(lat);
					item.setLongitude(lng);
					item.setAddress(title);
					mapActivity.showPlaceBubble(item, true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			case 1:
				JSONObject result = (JSONObject)msg.obj;
				try {
					// Degrees times 1E6, cast to int, give the truncated microdegrees GeoPoint
					// takes, e.g. 37.5665 becomes 37566500.
					int lat = (int)(result.getDouble("lat") * 1E6);
					int lng = (int)(result.getDouble("lng") * 1E6);

					mapActivity.mapController.animateTo(new GeoPoint(lat, lng));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
}
