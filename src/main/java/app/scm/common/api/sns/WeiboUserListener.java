/*
 * Reads the signed-in Weibo user's JSON profile, stores a TYPE_DEFAULT SnsItem carrying the
 * display name in the manager's result and reports it with RESULT_OK. Malformed JSON, SDK errors
 * and I/O errors report RESULT_ERROR with a placeholder object, and in those cases the manager's
 * result is not changed.
 */
package app.scm.common.api.sns;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboUserListener implements RequestListener {
	final WeiboManager manager;
	SnsCallback callback;
	Object emptyResult;

	public WeiboUserListener(WeiboManager weiboManager,SnsCallback callback) {
		this.manager = weiboManager;
		emptyResult = new Object();
		this.callback = callback;
	}

	@Override
	public void onComplete(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// The value is discarded, but the call makes a response without "id" throw and fail.
			object.getString("id");
			String userName = object.getString("name");

			SnsItem item = new SnsItem(SnsItem.TYPE_DEFAULT);
			item.userName = userName;
			manager.result = item;

		} catch (JSONException e) {
			Log.w("SinaWeiboManager", "JSON Error in response");
			callback.onResult(SnsManager.RESULT_ERROR, emptyResult);
			return;
		}

		// Passes the same object just stored in manager.result.
		callback.onResult(SnsManager.RESULT_OK, manager.result);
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
