/*
 * Parses a Facebook JSON response off the main thread. Each entry that has a place is posted to
 * the LocationFacebook handler as a what 0 message, and facebook.offset is incremented per item.
 * Entries without a place are ignored. After the loop it calls callback.showList, which sends the
 * closing message with the offset count and removes dialog 1001.
 */
package app.scm.main.location;

import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.scm.common.favorite.FavoriteLocationStore;

class FacebookResponseParser extends Thread {
	final FacebookRequestCallback callback;
	final String json;
	
	FacebookResponseParser(FacebookRequestCallback callback, String json) {
		super();
		this.callback = callback;
		this.json = json;
	}
	
	@Override
	public void run() {
		Message newMsg;
		Log.d("Facebook-Location Request", "response.length(): " + json.length());
		Log.d("Facebook-Location Request", "Response: " + json);
		try{
			JSONObject obj = new JSONObject(json);
			JSONArray array = obj.getJSONArray("data");
			// getJSONArray throws when "data" is absent or not an array, and that case goes to the
			// outer catch.
			int count = array != null ? array.length() : 0;
			
			for(int i = 0 ; i < count; i++) { 
				// obj is reused for each entry and then for that entry's place object.
				obj = array.getJSONObject(i);
				if (obj.has("place")) {
					// An entry with a place but no "from", "location" or coordinates is skipped.
					try {
					JSONObject reqInfo = obj.getJSONObject("from"); 
					String name = reqInfo.getString("name");
					String uid = reqInfo.getString("id");
					obj = obj.getJSONObject("place");
					
					String address = obj.getString("name");
					JSONObject coord = obj.getJSONObject("location");
					double latitude = coord.getDouble("latitude");
					double longitude = coord.getDouble("longitude");
					
					FavoriteLocationStore item = new FavoriteLocationStore();
					// title holds the poster's id and itemId holds the poster's name, the same
					// fields ContactLoader fills with contact id and name.
					item.setTitle(uid);
					item.setItemId(name);
					item.setAddress(address);
					item.setLatitude(latitude);
					item.setLongitude(longitude);
					
					newMsg = Message.obtain(); 
        			newMsg.what = 0;
        			newMsg.obj = item;
        			callback.facebook.handler.sendMessage(newMsg);
					callback.facebook.offset++;
					} catch(JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			// Display info in the list, and dismiss the dialog only when a request is complete.
			callback.showList();
		} catch(JSONException e) {
			e.printStackTrace();
		} 
	}
	
}
