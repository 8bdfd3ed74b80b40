package com.belviren.client.http;

/**
 * A listener interface for receiving http events. The class that is interested
 * in processing a http event implements this interface.
 */
public interface HttpListener {
	
	/**
	 * Called when request is about to be sent.
	 *
	 * @param httpRequest the http request
	 */
	void onStart(HttpRequest httpRequest);

	/**
	 * Called by HttpManager when event fires.
	 *
	 * @param httpRequest the http request
	 * @param httpResponse the http response
	 */
	void onComplete(HttpRequest httpRequest, HttpResponse httpResponse);

	/**
	 * In the event of a communications error during the HTTP request, this
	 * method gets called to determine if the HTTP request should be retried.
	 * The default behavior of {@link HttpListenerAdapter} is to return true.
	 *
	 * @param httpRequest the http request
	 * @return true, if should retry
	 */
	boolean shouldRetry(HttpRequest httpRequest);

	/**
	 * This method is invoked if the request is canceled.
	 * @param httpRequest The HTTP request.
	 */
	void onCancel(HttpRequest httpRequest);

}
