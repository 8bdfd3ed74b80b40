package com.belviren.client.http;

import com.belviren.client.cookie.Cookie;
import com.belviren.client.cookie.CookieListener;
import com.belviren.client.cookie.CookieStoreProvider;

import java.util.Vector;

/**
 * The cookies one response set, carried in HttpResponse's entity until CookieHandler stores
 * them.
 */
public class ResponseCookies implements CookieListener {
	private final Vector<Cookie> cookies = new Vector<Cookie>();
	private final String domain;

	ResponseCookies(String domain) {
		this.domain = domain;
	}

	/** Adds one Set-Cookie header value ("name=value; Path=/; ..."). */
	void add(String header) {
		Cookie cookie = CookieStoreProvider.parse(header, domain);
		if (cookie != null) {
			onCookieChanged(cookie);
		}
	}

	@Override
	public void onCookieChanged(Cookie cookie) {
		cookies.addElement(cookie);
	}

	public Vector<Cookie> getCookies() {
		return cookies;
	}
}
