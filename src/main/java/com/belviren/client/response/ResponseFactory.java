package com.belviren.client.response;

import com.belviren.client.cookie.CookieStore;
import com.belviren.client.cookie.CookieStoreProvider;

/**
 * Convenience static accessor for the cookie store.
 */
public abstract class ResponseFactory {

	/**
	 * Synchronized, so concurrent callers fetch the store one at a time.
	 */
	public synchronized static CookieStore getCurrent() {
		return CookieStoreProvider.getStore();
	}
}
