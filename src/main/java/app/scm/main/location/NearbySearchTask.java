/*
 * Runs a keyword local search near the user and forwards each result to map.updateHandler. It uses
 * the device location, or the map centre when no location is known. It builds a query URL from the
 * keyword, that position and the locale language, reads the whole JSON reply and walks
 * responseData.results. Each result is sent with what 0, and the first is also sent with what 1
 * just before that.
 */
package app.scm.main.location;

import android.os.Message;
import android.util.Log;

import com.google.android.maps.GeoPoint;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySearchTask implements Runnable {
	final LocationNearbyMap map;
	String keyword;

	public NearbySearchTask(LocationNearbyMap map, String keyword) {
		this.map = map;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		try {
			StringBuilder jsonString = new StringBuilder();
			GeoPoint point = map.myLocation.getMyLocation();
			if (point == null) {
				point = map.mapView.getMapCenter();
			}
			double latitude = point.getLatitudeE6() / 1E6;
			double longitude = point.getLongitudeE6() / 1E6;
			
			String country = Locale.getDefault().toString();
			// Only the first two characters of the locale string are kept, so "ko_KR" gives "ko".
			country = country.substring(0, 2);
			Log.d(map.logTag, "Locale Code : " + country);
			String keywordEncoded = URLEncoder.encode(keyword, "UTF-8");
			// The base URL can be replaced through the scm.localsearch.url system property. The
			// keyword is URL-encoded as UTF-8 so that spaces and non-ASCII text survive the query
			// string.
			URL url = new URL(System.getProperty("scm.localsearch.url", "http://ajax.googleapis.com/ajax/services/search/local") + "?v=1.0&q=" + keywordEncoded + "&sll=" + latitude + "," + longitude + "&hl=" + country + "&rsz=large");

			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					jsonString.append(line);
				}
			} finally {
				reader.close();
			}
			Log.d(map.logTag, jsonString.toString());
			JSONObject obj = new JSONObject(jsonString.toString());
			JSONArray results = obj.getJSONObject("responseData").getJSONArray("results");
			for (int j = 0; j < results.length(); j++) {
				JSONObject jobj = results.getJSONObject(j);
				Log.d(map.logTag, jobj.toString());
				if (j == 0) {
					Message msg = Message.obtain();
					msg.what = 1;
					msg.obj = jobj;
					map.updateHandler.sendMessage(msg);
				}
				Message msg = Message.obtain();
				msg.what = 0;
				msg.obj = jobj;
				map.updateHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
