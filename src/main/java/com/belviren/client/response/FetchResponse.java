/*
 * Sends an HttpRequest with cookie handling around the parent's fetch. It makes sure the header
 * and cookie tables exist, passes the headers with domain, path and token to CookieHandler, and
 * replaces cookies with those collected for the URL's domain and path. After the parent fetch
 * returns, it hands the response entity to CookieHandler.storeCookies.
 */
package com.belviren.client.response;

import com.belviren.client.http.HttpListener;
import com.belviren.client.http.HttpRequest;
import com.belviren.client.http.HttpResponse;
import com.belviren.client.http.Url;
import com.belviren.client.http.UrlUtils;
import com.belviren.client.util.StringUtils;

import java.util.Hashtable;

public class FetchResponse extends HttpRequest {
	private String token;

	public FetchResponse(String p, HttpListener listener, String url, byte[] body, String token) {
		init(p, listener, url, body);
		this.token = token;
	}

	public static FetchResponse create(String p, HttpListener listener, Url url, String xml) {
		// The XML string becomes a UTF-8 body, and no token is set.
		return new FetchResponse(p, listener, url.spec, StringUtils.getUtf8Bytes(xml), null);
	}

	@Override
	public HttpResponse fetchResponse() {
		log.debug("** fetch response " + this + " url=" + url);
		if (headers == null) {
			headers = new Hashtable<String, String>();
		}

		if (cookies == null) {
			cookies = new Hashtable<String, String>();
		}

		CookieHandler.addCookieHeaders(headers, domain, path, token);
		cookies = CookieHandler.collectCookies(cookies, UrlUtils.getDomain(url), UrlUtils.getPath(url));

		HttpResponse response2 = super.fetchResponse();

		CookieHandler.storeCookies(response2.getEntity());
		return response2;
	}
}
