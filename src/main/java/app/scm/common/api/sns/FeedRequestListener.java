/*
 * Turns the me/home feed reply into SnsItem entries for FacebookManager.fetchData task type 1.
 * onComplete walks the "data" array and keeps entries that have "message", "id" and a "from"
 * object with "name" and "id". Each kept item gets the manager's default avatar and optional place
 * coordinates. The new list replaces manager.items and is reported with RESULT_OK. A JSON error or
 * transport failure reports RESULT_ERROR instead.
 */
package app.scm.common.api.sns;

import android.util.Log;

import app.scm.common.api.sns.request.RequestCallback;
import app.scm.common.api.sns.request.SessionException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedRequestListener implements RequestCallback {
    final FacebookManager manager;
    Object lock;
    SnsCallback callback;

    public FeedRequestListener(FacebookManager manager, SnsCallback callback) {
        this.manager = manager;
        lock = new Object();
        this.callback = callback;
    }

    @Override
    public void onFailure(SessionException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onFileNotFound(FileNotFoundException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    @Override
    public void onIOException(IOException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }

    /**
     * A JSONException keeps the previous manager.items and reports RESULT_ERROR.
     */
    @Override
    public void onComplete(String response, Object state) {
        try {
            ArrayList arraylist = new ArrayList();
            // getJSONArray throws instead of returning null when "data" is absent, so a reply
            // without it ends in the catch.
            JSONArray arr = (new JSONObject(response)).getJSONArray("data");
            
            // For n entries the loop visits indices 0 to n-1; an empty array gives an empty list
            // and still reports RESULT_OK.
            int count = arr != null ? arr.length() : 0;
            for (int i = 0; i < count; i++) {
                JSONObject obj = arr.getJSONObject(i);
                // Entries without "message" or "id" are dropped quietly and are not reported as
                // errors.
                if (obj.has("message")) {
                    String message = obj.getString("message");
                    if (obj.has("id")) {
                        String post_id = obj.getString("id");
                        int lat;
                        int lng;
                        JSONObject place;
                        
                        // Coordinates are stored as integer microdegrees: a latitude of 35.6895
                        // becomes (int) 35689500.0, which is 35689500. The cast truncates toward
                        // zero.
                        if (obj.has("place") && ((place = obj.getJSONObject("place")).has("location"))) {
                            place = place.getJSONObject("location");
                            lat = (int)(place.getDouble("latitude") * 1E6);
                            lng = (int)(place.getDouble("longitude") * 1E6);
                        } else {
                            // A value of -1 in both fields marks an entry with no place location.
                            lat = -1;
                            lng = -1;
                        }
                        String created_time = "";
                        
                        if (obj.has("created_time"))
                        created_time = obj.getString("created_time");

                        String id = obj.getString("id");
                        // An entry without "from" or its "name" or "id" is skipped.
                        JSONObject from = obj.optJSONObject("from");
                        if (from == null || !from.has("name") || !from.has("id"))
                            continue;
                        String name = from.getString("name");
                        String user_id = from.getString("id");
                        
                        SnsItem item = new SnsItem(SnsItem.TYPE_DEFAULT);
                        
                        item.postId = post_id;
                        item.userId = user_id;
                        item.userName = name;
                        item.message = message;
                        item.createdTime = created_time;
                        // Every item shares the one cached default avatar bitmap, which
                        // SnsManager.release recycles.
                        item.avatar = manager.getDefaultAvatar();
                        item.latitude = lat;
                        item.longitude = lng;
                        item.placeName = "";
                        
                        
                        
                        Log.v("FacebookManager", item.createdTime);
                        arraylist.add(item);
                    }
                }
            }
            // Replaces the previous feed rather than adding to it; the callback gets this same
            // list object, which LogoutRequestListener later clears in place.
            manager.items = (ArrayList)arraylist.clone();
        } catch (JSONException e) {
            Log.w("Facebook-Example", "JSON Error in response");
            callback.onResult(SnsManager.RESULT_ERROR, lock);
            return;
        }
        callback.onResult(SnsManager.RESULT_OK, manager.items);
    }

    @Override
    public void onMalformedUrl(MalformedURLException exception, Object state) {
        callback.onResult(SnsManager.RESULT_ERROR, lock);
    }
}
