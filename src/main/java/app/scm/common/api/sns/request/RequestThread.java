/*
 * Runs one client request on its own thread and passes the raw response text to onComplete. Unlike
 * session expiry, the body is not checked for emptiness or "false". I/O failures go to the
 * matching RequestCallback method together with the caller's state.
 */
package app.scm.common.api.sns.request;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class RequestThread extends Thread {
	final RequestManager manager;
	final String url;
    final Bundle params;
    final String httpMethod;
	final RequestCallback callback;
	final Object state;

	RequestThread(RequestManager writer, String url, Bundle params,
                  String httpMethod, RequestCallback callback, Object state) {
		this.manager = writer;
		this.url = url;
        this.params = params;
        this.httpMethod = httpMethod;
		this.callback = callback;
		this.state = state;
	}

	@Override
	public void run() {
		try {
            String data = manager.client.request(url, params, httpMethod);
            callback.onComplete(data, state);
        } catch (FileNotFoundException e) {
            callback.onFileNotFound(e, state);
        } catch (MalformedURLException e) {
            callback.onMalformedUrl(e, state);
        } catch (IOException e) {
            callback.onIOException(e, state);
        }
	}
}
