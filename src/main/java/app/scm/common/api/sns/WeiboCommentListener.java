/*
 * Turns the Weibo SDK's three outcomes for a comment request into one SnsCallback call. A parsable
 * reply gives RESULT_OK with a new SnsItem, which is also left in the manager's result field. A
 * parse error, an API error or an I/O error gives RESULT_ERROR with a placeholder object.
 */
package app.scm.common.api.sns;

import android.util.Log;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to comments/create. The new comment's "id" is stored as userId of a fresh
 * SnsItem, as AccessTokenRequestListener does for Facebook.
 */
public class WeiboCommentListener implements RequestListener {
	final WeiboManager manager;
	SnsCallback callback;
	Object emptyResult;

	public WeiboCommentListener(WeiboManager weiboManager, SnsCallback callback) {
		this.manager = weiboManager;
		// One placeholder object is passed on every error report this listener makes.
		emptyResult = new Object();
		this.callback = callback;
	}

	@Override
	public void onComplete(String response) {
		try {
			SnsItem item = new SnsItem(SnsItem.TYPE_DEFAULT);
			// A reply without an "id" throws JSONException, which leaves manager.result as it was.
			item.userId = new JSONObject(response).getString("id");
			manager.result = item;
		} catch (JSONException e) {
			Log.w("SinaWeiboManager", "JSON Error in response");
			callback.onResult(SnsManager.RESULT_ERROR, emptyResult);
			return;
		}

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
