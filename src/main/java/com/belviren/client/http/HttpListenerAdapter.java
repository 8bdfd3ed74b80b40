package com.belviren.client.http;

/**
 * An empty implementation of {@link HttpListener}. Subclasses override only
 * the methods they need; by default requests are retried.
 */
public class HttpListenerAdapter implements HttpListener {
	
	/* (non-Javadoc)
	 * @see com.belviren.client.http.HttpListener#onStart(com.belviren.client.http.HttpRequest)
	 */
	@Override
	public void onStart(HttpRequest httpRequest) {
	}
	
	/* (non-Javadoc)
	 * @see com.belviren.client.http.HttpListener#onComplete(com.belviren.client.http.HttpRequest, com.belviren.client.http.HttpResponse)
	 */
	@Override
	public void onComplete(HttpRequest httpRequest, HttpResponse httpResponse) {
	}
	
	/* (non-Javadoc)
	 * @see com.belviren.client.http.HttpListener#shouldRetry(com.belviren.client.http.HttpRequest)
	 */
	@Override
	public boolean shouldRetry(HttpRequest httpRequest) {
		// Retrying is the default, so a subclass that does not override this method has every
		// request retried after a communications error.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.belviren.client.http.HttpListener#onCancel(com.belviren.client.http.HttpRequest)
	 */
	@Override
	public void onCancel(HttpRequest httpRequest) {
	}
	
	
	

}
