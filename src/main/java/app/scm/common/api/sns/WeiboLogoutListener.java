/*
 * Handles the result of a Weibo logout request for a WeiboManager. On success it clears the
 * manager's cached result, items, token, uid and SDK access token, saves the now-empty
 * credentials, marks the manager idle and reports RESULT_OK. Either failure reports RESULT_ERROR
 * and leaves the manager's state untouched.
 */
package app.scm.common.api.sns;

import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

class WeiboLogoutListener implements RequestListener {

	final WeiboManager manager;
	SnsCallback callback;
	Object emptyResult;
	public WeiboLogoutListener(WeiboManager weiboManager,SnsCallback callback) {
		this.manager = weiboManager;
		emptyResult = new Object();
		this.callback = callback;
	}

	@Override
	public void onComplete(String response) {
		manager.result = null;
		manager.items.clear();

		manager.token = "";
		manager.uid = "";
        manager.weibo.accessToken = null;
		// Runs after the fields are cleared so that the empty values are what get saved.
		manager.saveToken();

		// Marked idle before the callback runs, so the callback sees a finished manager.
		manager.markIdle();
		callback.onResult(SnsManager.RESULT_OK, emptyResult);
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
