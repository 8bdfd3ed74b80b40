package com.belviren.client.cookie;

/**
 * CookieListener interface, notified when a cookie changes.
 *
 */
public interface CookieListener {
	/**
	 * Receives the changed cookie; listeners register through CookieStore.addListener.
	 */
	public void onCookieChanged(Cookie cookie);
}
