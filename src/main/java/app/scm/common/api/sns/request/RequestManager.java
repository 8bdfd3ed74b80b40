/*
 * Starts asynchronous requests and session expiry against a FacebookClient, each on a new thread
 * of its own. Results come back through RequestCallback on that thread. There is no pooling and no
 * ordering between concurrent calls.
 */
package app.scm.common.api.sns.request;

import android.content.Context;
import android.os.Bundle;

public class RequestManager {
	FacebookClient client;

	public RequestManager(FacebookClient client) {
		this.client = client;
	}

	public void expireSession(Context ctx, RequestCallback listener) {
		// Uses a null state object.
		expireSessionAsync(ctx, listener, null);
	}

	public void expireSessionAsync(Context context, RequestCallback listener,
			Object state) {
        ExpireSessionThread thread = new ExpireSessionThread(this, context, listener, state);
		thread.start();
	}

	public void requestAsync(String url, Bundle parameters, String httpMethod,
			RequestCallback callback, Object state) {
        RequestThread localThread = new RequestThread(this, url, parameters, httpMethod, callback, state);
		localThread.start();
	}

	public void getAsync(String paramString, RequestCallback callback) {
		// Sends a GET with an empty parameter Bundle and a null state.
		requestAsync(paramString, new Bundle(), "GET", callback, null);
	}

}
