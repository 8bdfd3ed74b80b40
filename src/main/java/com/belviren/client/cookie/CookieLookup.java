package com.belviren.client.cookie;

/**
 * Cookie lookup delegate.
 *
 */
public class CookieLookup  {

	/**
	 * Looks up a cookie in the default cookie store.
	 */
	public synchronized static Cookie lookup(String url, String cookieName) {
		// The store is fetched anew on each call, while holding the class lock.
		CookieStore cookieStore = CookieStoreProvider.getCookieStore();
		return cookieStore.getCookie(url, cookieName);
	}
	
}
