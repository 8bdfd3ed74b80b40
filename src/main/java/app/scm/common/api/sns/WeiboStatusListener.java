/*
 * Parses a Weibo timeline JSON response into TYPE_CHECKIN SnsItems, stores them in the manager's
 * items list and reports them through the callback. A JSONException anywhere in the response
 * reports RESULT_ERROR and leaves the earlier items in place. SDK errors and I/O errors are also
 * reported as RESULT_ERROR.
 */
package app.scm.common.api.sns;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiboStatusListener implements RequestListener {
	final WeiboManager manager;
	SnsCallback callback;
    Object emptyResult;

    public WeiboStatusListener(WeiboManager weiboManager,SnsCallback callback) {
		this.manager = weiboManager;
		emptyResult = new Object();
		this.callback = callback;
	}

	@Override
	public void onComplete(String response) {
		try {
			ArrayList<SnsItem> items = new ArrayList<SnsItem>();
			JSONObject object = new JSONObject(response);
			// getJSONArray throws when "statuses" is missing, which lands in the error branch.
			JSONArray array = object.getJSONArray("statuses");
			int length = (array != null) ? array.length() : 0;
			for (int index = 0; index < length; index++) {
				JSONObject status = array.getJSONObject(index);
				// id, created_at and text may be absent and become empty strings, but the user
				// object and its name, id and profile_image_url are required.
				String statusId = status.has("id") ? status.getString("id") : "";
				String time = status.has("created_at") ? status.getString("created_at") : "";
				String text = status.has("text") ? status.getString("text") : "";
				JSONObject userObject = status.getJSONObject("user");
				String userName = userObject.getString("name");
				String userId = userObject.getString("id");
				String photoUrl = userObject.getString("profile_image_url");
				URL avatarUrl;
				try {
					// A malformed avatar URL only leaves avatarUrl null and does not drop the
					// status.
					avatarUrl = new URL(photoUrl);
				} catch (MalformedURLException e) {
					e.printStackTrace();
					avatarUrl = null;
				}

                SnsItem item = new SnsItem(SnsItem.TYPE_CHECKIN);
                item.userId = userId;
                // created_at is stored as received, without reformatting.
                item.createdTime = time;
                item.message = text;
                item.userName = userName;
                item.avatar = manager.getDefaultAvatar();
                item.placeName = "";
                item.postId = statusId;
				item.avatarUrl = avatarUrl;
				items.add(item);
		    }
            // Replaced only after every status parsed, so a bad entry leaves the old list
            // untouched.
            manager.items = (ArrayList<SnsItem>) items.clone();

		} catch (JSONException e) {
			Log.w("SinaWeiboManager", "JSON Error in response");
			callback.onResult(SnsManager.RESULT_ERROR, emptyResult);
			return;
		}

		// The callback receives the manager's own list, not a separate copy.
		callback.onResult(SnsManager.RESULT_OK, manager.items);
	}

	@Override
	public void onError(WeiboException e) {
		callback.onResult(SnsManager.RESULT_ERROR, emptyResult);
	}

	@Override
	public void onIOException(IOException e) {
		callback.onResult(SnsManager.RESULT_ERROR, emptyResult);
	}

}
