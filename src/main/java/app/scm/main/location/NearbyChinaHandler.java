/*
 * Applies search results and location events to LocationNearbyMapChina on the handler's thread. A
 * message with what 0 carries a result JSON object that becomes a place bubble. With what 1, the
 * result's coordinates go to mapController.b. With 1002, myLocation.f() is fed to both
 * mapController.b and startSearchThreads.
 */
package app.scm.main.location;

import android.os.Handler;
import android.os.Message;

import com.amap.mapapi.core.GeoPoint;

import org.json.JSONException;
import org.json.JSONObject;

import app.scm.common.favorite.FavoriteLocationStore;

class NearbyChinaHandler extends Handler {
  final LocationNearbyMapChina map;

  NearbyChinaHandler(LocationNearbyMapChina map) {
    this.map = map;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    double latChina = 0;
    double lonChina = 0;
    switch (msg.what) {
    case 0:
      JSONObject result = (JSONObject) msg.obj;
      try {
        latChina = result.getDouble("lat");
        lonChina = result.getDouble("lng");
        String name = result.getString("titleNoFormatting");
        
        FavoriteLocationStore item = new FavoriteLocationStore();
        item.setTitle("0");
        item.setItemId(name);
        item.setLatitude(latChina);
        item.setLongitude(lonChina);
        // A search result has no separate address, so its name fills both the item id and the
        // address.
        item.setAddress(name);

        map.showPlaceBubble(item, true);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      break;
    case 1:
      JSONObject result2 = (JSONObject) msg.obj;
      try {
        latChina = result2.getDouble("lat");
        lonChina = result2.getDouble("lng");

        // Degrees are scaled to integer microdegrees with truncation, so 39.9042 becomes 39904200.
        GeoPoint point = new GeoPoint((int) (latChina * 1E6), (int) (lonChina * 1E6));
        if(map.mapController != null) {
          map.mapController.b(point);
        }
      } catch(JSONException e) {
        e.printStackTrace();
      }
      break;
      case 1002:
        GeoPoint MPoint = map.myLocation.f();
        map.mapController.b(MPoint);
        map.startSearchThreads(MPoint);
        break;
    }
  }
}
