package com.belviren.client.response;

import com.belviren.client.cookie.Cookie;
import com.belviren.client.cookie.CookieListener;
import com.belviren.client.cookie.CookieStoreProvider;
import com.belviren.client.http.ResponseCookies;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Moves cookies between the cookie store and one HTTP call: the stored ones out with the request,
 * the ones the server sets back into the store.
 */
class CookieHandler {
	/** Adds the request's session token, when it has one, as the Authorization header. */
	static void addCookieHeaders(Hashtable<String, String> headers, String domain, String path, String token) {
		if (token != null && token.length() > 0) {
			headers.put("Authorization", token);
		}
	}

	/** Puts the stored cookies that match the domain and path into the table, by name. */
	static Hashtable<String, String> collectCookies(Hashtable<String, String> cookies, String domain, String path) {
		Vector<Cookie> found = CookieStoreProvider.findCookies(domain, path);
		for (int i = 0; i < found.size(); i++) {
			cookies.put(found.elementAt(i).getName(), found.elementAt(i).getValue());
		}
		return cookies;
	}

	/** Stores the cookies a response carried. */
	static void storeCookies(CookieListener entity) {
		if (entity instanceof ResponseCookies) {
			Vector<Cookie> received = ((ResponseCookies) entity).getCookies();
			for (int i = 0; i < received.size(); i++) {
				CookieStoreProvider.add(received.elementAt(i));
			}
		}
	}
}
