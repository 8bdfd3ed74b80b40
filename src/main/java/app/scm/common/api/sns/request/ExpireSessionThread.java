/*
 * Ends a session on a background thread by calling the manager's client logout. An empty response
 * or "false" counts as failure, and any other text is passed to onComplete. Each I/O exception
 * type goes to its own callback, and all callbacks run on this thread, carrying the caller's state
 * object unchanged.
 */
package app.scm.common.api.sns.request;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class ExpireSessionThread extends Thread {
	final RequestManager manager;
    final Context context;

    final RequestCallback callback;
    final Object state;

    ExpireSessionThread(RequestManager writer, Context context, RequestCallback listener, Object state) {
		this.manager = writer;
		this.context = context;
        this.callback = listener;
		this.state = state;
	}

    @Override
    public void run() {
        try {
            String data = manager.client.logout(context);

            // An empty body or the literal "false" is treated as a failed expiry.
            if (data.length() == 0 || data.equals("false")) {
                callback.onFailure(new SessionException("auth.expireSession failed"), state);
            } else {
                callback.onComplete(data, state);
            }
        } catch (FileNotFoundException e) {
            callback.onFileNotFound(e, state);
        } catch (MalformedURLException e) {
            callback.onMalformedUrl(e, state);
        } catch (IOException e) {
            callback.onIOException(e, state);
        }
    }

}
