/*
 * Looks up a place name through a web local-search service and stores the coordinates of the first
 * result. geocodeAddress runs it on its own thread and joins that thread before reading
 * foundLocation. When a last known location is given, the request sends it as the sll center
 * point. The base URL comes from the scm.localsearch.url system property, with a fixed default.
 */
package app.scm.main.location;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web lookup that writes the first result into foundLocation. On any failure the field stays
 * null.
 */
public class GeocodeTask implements Runnable {
	String query;
	/**
	 * A null location means no center point is sent with the query.
	 */
	android.location.Location location = null;
	// The first result, read by LocationUtil.geocodeAddress after the thread ends.
	GeoCoordinate foundLocation = null;
	
	public GeocodeTask(String query) {
		this.query = query;
	}
	
	public GeocodeTask(String query, android.location.Location location) {
		this.query = query;
		this.location = location;
	}
	
	@Override
	public void run() {
		URL url;
		// The first two characters of the default locale name are sent as the hl language; for
		// example, "en_US" gives "en".
		String language = Locale.getDefault().toString().substring(0, 2);
		try{
			if (this.location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				url = new URL(System.getProperty("scm.localsearch.url", "https://ajax.googleapis.com/ajax/services/search/local") + "?" +
						"v=1.0&q=" + URLEncoder.encode(query, "UTF-8") + 
						"&sll=" + latitude + "," + longitude +
						"&hl=" + language + "&rsz=small");
			} else {
				url = new URL(System.getProperty("scm.localsearch.url", "https://ajax.googleapis.com/ajax/services/search/local") + "?" +
						"v=1.0&q=" + URLEncoder.encode(query, "UTF-8") + "&hl=" + language + "&rsz=small");
			}
			
			StringBuilder builder = new StringBuilder();
			
		    // The whole body is read into one string line by line, so line breaks are dropped
		    // before JSON parsing.
		    BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
		    try {
		    	String line;
		    	while ((line = reader.readLine()) != null) {
		    		builder.append(line);
		    	}
		    } finally {
		    	// Closing in finally releases the stream even when reading fails partway.
		    	reader.close();
		    }
		    
		    // Parse JSON data
		    Log.d(LocationUtil.TAG, builder.toString());
		    // The response must contain responseData.results[0]; a missing key or an empty results
		    // array throws JSONException and leaves foundLocation null.
		    JSONObject result = new JSONObject(builder.toString());
		    result = result.getJSONObject("responseData");
		    result = result.getJSONArray("results").getJSONObject(0);
		    Log.d(LocationUtil.TAG, result.toString());
			
		    final double latitude = result.getDouble("lat");
	        final double longitude = result.getDouble("lng");
		    
	        // foundLocation is assigned only after both coordinates have parsed, so a reader never
	        // sees a half-filled result.
	        foundLocation = new GeoCoordinate();
		    foundLocation.setLatitude(latitude);
	        foundLocation.setLongitude(longitude);
		    
		} catch(MalformedURLException e) {
			e.printStackTrace();
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		}
		
	}
	
}
