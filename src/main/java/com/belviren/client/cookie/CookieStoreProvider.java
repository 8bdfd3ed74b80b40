/*
 * Keeps one static in-memory cookie store for the whole process. parse turns a Set-Cookie value
 * into a SimpleCookie. add stores a cookie, first dropping any with the same name, domain and
 * path, and then tells the registered listeners. find and getCookie return only cookies that have
 * not expired and whose domain and path match the request. loadCookies adds name/value pairs that
 * match any host; it skips the replacement check and tells no listener.
 */
package com.belviren.client.cookie;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the process-wide cookie store: the cookies the servers set, kept in memory and sent back
 * to matching domains and paths.
 */
public class CookieStoreProvider {
	/**
	 * getCookieStore, getStore and the static helpers all work on this same instance.
	 */
	private static final MemoryCookieStore store = new MemoryCookieStore();

	public static CookieStore getCookieStore() {
		return store;
	}

	public static CookieStore getStore() {
		return store;
	}

	/** Stores a cookie, replacing one of the same name, domain and path. */
	public static void add(Cookie cookie) {
		store.add(cookie);
	}

	/** The cookies that match a domain and path and have not expired. */
	public static Vector<Cookie> findCookies(String domain, String path) {
		return store.find(domain, path);
	}

	/** Parses a Set-Cookie value; the domain defaults to the answering host. Null if malformed. */
	public static Cookie parse(String header, String defaultDomain) {
		String[] parts = header.split(";");
		int eq = parts[0].indexOf('=');
		// A header with no '=' (index -1) or with an empty name such as "=x" (index 0) gives no
		// cookie.
		if (eq <= 0) {
			return null;
		}
		SimpleCookie cookie = new SimpleCookie(parts[0].substring(0, eq).trim(), parts[0].substring(eq + 1).trim());
		cookie.setDomain(defaultDomain);
		// A cookie starts with the answering host and path "/", and with expiry 0, so it lives for
		// the session until an attribute changes that.
		cookie.setPath("/");
		for (int i = 1; i < parts.length; i++) {
			String attr = parts[i].trim();
			int e = attr.indexOf('=');
			// Attribute names are matched case-insensitively. An attribute without '=' gets the
			// value "", so it changes nothing.
			String key = (e < 0 ? attr : attr.substring(0, e)).toLowerCase();
			String value = e < 0 ? "" : attr.substring(e + 1).trim();
			if (key.equals("domain") && value.length() > 0) {
				// A leading dot is dropped, so ".host.com" is stored as "host.com". matches() then
				// accepts that host and its subdomains.
				cookie.setDomain(value.startsWith(".") ? value.substring(1) : value);
			} else if (key.equals("path") && value.length() > 0) {
				cookie.setPath(value);
			} else if (key.equals("max-age")) {
				try {
					// Max-Age is in seconds and becomes an absolute time in milliseconds:
					// "Max-Age=60" gives now + 60000. A value of 0 or below gives a time that is
					// already past, so find() leaves the cookie out.
					cookie.setExpiry(System.currentTimeMillis() + Long.parseLong(value) * 1000L);
				} catch (NumberFormatException ignored) {
					// keeps the session lifetime
				}
			}
		}
		return cookie;
	}

	static class SimpleCookie implements Cookie {
		private final String name;
		private final String value;
		private String domain = "";
		private String path = "/";
		/**
		 * An expiry of 0 means no expiry: find() keeps returning the cookie for as long as the
		 * store holds it.
		 */
		private long expiry;
		/**
		 * Only loadCookies sets this; it makes matches() ignore the domain.
		 */
		private boolean anyHost;

		SimpleCookie(String name, String value) {
			this.name = name;
			this.value = value;
		}

		@Override
		public long getExpiry() {
			return expiry;
		}

		@Override
		public void setExpiry(long timeMillis) {
			expiry = timeMillis;
		}

		@Override
		public boolean matches(String domain, String path) {
			// The domain must equal the cookie's domain or end with "." plus it, so "host.com"
			// accepts "a.host.com" but not "xhost.com". A null domain matches nothing. The path
			// check is a string prefix test, with a null path read as "/".
			boolean domainOk = domain != null && (anyHost || domain.equals(this.domain) || domain.endsWith("." + this.domain));
			return domainOk && (path == null ? "/" : path).startsWith(this.path);
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getValue() {
			return value;
		}

		@Override
		public void setDomain(String domain) {
			this.domain = domain;
		}

		@Override
		public void setPath(String path) {
			this.path = path;
		}

		String getDomain() {
			return domain;
		}

		String getPath() {
			return path;
		}
	}

	static class MemoryCookieStore implements CookieStore {
		private final Vector<Cookie> cookies = new Vector<Cookie>();
		private final Vector<CookieListener> listeners = new Vector<CookieListener>();

		synchronized void add(Cookie cookie) {
			// Walking backwards keeps removeElementAt from skipping the element that moves into
			// the freed slot. Only two SimpleCookies can replace each other; other Cookie types
			// are always appended.
			for (int i = cookies.size() - 1; i >= 0; i--) {
				Cookie c = cookies.elementAt(i);
				if (c.getName().equals(cookie.getName()) && c instanceof SimpleCookie && cookie instanceof SimpleCookie
						&& ((SimpleCookie) c).getDomain().equals(((SimpleCookie) cookie).getDomain())
						&& ((SimpleCookie) c).getPath().equals(((SimpleCookie) cookie).getPath())) {
					cookies.removeElementAt(i);
				}
			}
			cookies.addElement(cookie);
			// Listeners run on the caller's thread while the store's lock is held.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.elementAt(i).onCookieChanged(cookie);
			}
		}

		synchronized Vector<Cookie> find(String domain, String path) {
			Vector<Cookie> found = new Vector<Cookie>();
			long now = System.currentTimeMillis();
			for (int i = 0; i < cookies.size(); i++) {
				Cookie c = cookies.elementAt(i);
				if ((c.getExpiry() == 0 || c.getExpiry() > now) && c.matches(domain, path)) {
					found.addElement(c);
				}
			}
			return found;
		}

		/** The path argument is a URL; the cookie must match its host and path. */
		@Override
		public synchronized Cookie getCookie(String url, String name) {
			com.belviren.client.http.Url u = new com.belviren.client.http.Url(url);
			// A URL with an empty path is matched as "/".
			Vector<Cookie> found = find(u.host, u.path.length() == 0 ? "/" : u.path);
			for (int i = 0; i < found.size(); i++) {
				// The first cookie with that name in store order wins; a replacement was appended
				// at the end.
				if (found.elementAt(i).getName().equals(name)) {
					return found.elementAt(i);
				}
			}
			return null;
		}

		@Override
		public synchronized void addListener(CookieListener listener) {
			// Registering the same listener twice has no further effect.
			if (!listeners.contains(listener)) {
				listeners.addElement(listener);
			}
		}

		/** Loads name/value pairs stored elsewhere as cookies valid for every host. */
		@Override
		public synchronized void loadCookies(Hashtable cookies, String cookieVersionBase, String version) {
			for (Enumeration e = cookies.keys(); e.hasMoreElements();) {
				String name = (String) e.nextElement();
				SimpleCookie c = new SimpleCookie(name, String.valueOf(cookies.get(name)));
				c.setDomain("");
				// These cookies keep path "/", so they also match every path.
				c.anyHost = true;
				this.cookies.addElement(c);
			}
		}
	}
}
