package com.belviren.client.http;

import com.belviren.client.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * One HTTP call: a POST when it has a body, else a GET. It is queued on the HttpManager by
 * schedule(); the manager runs fetchResponse() on a pool thread and reports to the listener.
 * Instances are used as keys by identity.
 */
public class HttpRequest {
	protected final Logger log = Logger.getLogger(HttpRequest.class);

	protected String name;
	protected HttpListener listener;
	protected String url;
	protected byte[] body;
	protected Hashtable<String, String> headers;
	protected Hashtable<String, String> cookies;
	protected String domain;
	protected String path;

	private boolean background;
	private boolean retry;
	private boolean cancelable;

	/** Delay before a failed request is sent again. */
	static final int RETRY_DELAY_MS = 30000;

	protected void init(String name, HttpListener listener, String url, byte[] body) {
		this.name = name;
		this.listener = listener;
		this.url = url;
		this.body = body;
		this.domain = UrlUtils.getDomain(url);
		this.path = UrlUtils.getPath(url);
	}

	public HttpListener getListener() {
		return listener;
	}

	public boolean isBackground() {
		return background;
	}

	public void setBackground(boolean background) {
		this.background = background;
	}

	/** Queues the request to run after delayMs (at once for 0). */
	public void schedule(int delayMs, boolean retry, boolean cancelable) {
		this.retry = retry;
		this.cancelable = cancelable;
		HttpManager.getInstance().sendWithTimeout(this, delayMs, retry, cancelable);
	}

	/** Sends the request again after the retry delay. */
	public void retry() {
		schedule(RETRY_DELAY_MS, retry, cancelable);
	}

	/**
	 * Performs the call and reads the whole answer. The headers and cookies are sent with it, and
	 * the cookies the server sets travel back in the response's entity. A failed connection
	 * throws UncheckedIOException.
	 */
	public HttpResponse fetchResponse() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			if (headers != null) {
				for (Enumeration<String> e = headers.keys(); e.hasMoreElements();) {
					String key = e.nextElement();
					conn.setRequestProperty(key, headers.get(key));
				}
			}
			if (cookies != null && !cookies.isEmpty()) {
				StringBuilder sb = new StringBuilder();
				for (Enumeration<String> e = cookies.keys(); e.hasMoreElements();) {
					String key = e.nextElement();
					if (sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(key).append('=').append(cookies.get(key));
				}
				conn.setRequestProperty("Cookie", sb.toString());
			}
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1) {
					data.write(buf, 0, n);
				}
				in.close();
			}
			ResponseCookies received = new ResponseCookies(domain);
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
					for (String value : h.getValue()) {
						received.add(value);
					}
				}
			}
			return new HttpResponse(status, data.toByteArray(), received);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	public String toString() {
		return "HttpRequest[" + name + " " + url + "]";
	}
}
