package com.belviren.client.cookie;

import java.util.Hashtable;

/**
 * Cookie store.
 *
 */
public interface CookieStore {

	/**
	 * Returns a cookie matching the given name and path.
	 * @param path
	 * @param name
	 * @return the Cookie
	 */
	public Cookie getCookie(String path, String name);

	/**
	 * Adds a listener to be notified when a cookie changes
	 */
	public void addListener(CookieListener listener);

	/**
	 * Loads the cookie store with the given cookies. 
	 * 
	 * @param cookies  the cookies to load 
	 * @param cookieVersionBase the higher-level version for the cookies
	 * @param version the version of the cookies
	 */
	public void loadCookies(Hashtable cookies, String cookieVersionBase, String version);
}
