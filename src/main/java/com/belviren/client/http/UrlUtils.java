package com.belviren.client.http;

/**
 * Splits a URL string into the host and path that cookies are matched against.
 */
public class UrlUtils {
	public static String getDomain(String url) {
		return url == null ? "" : new Url(url).host;
	}

	public static String getPath(String url) {
		if (url == null) {
			return "/";
		}
		String path = new Url(url).path;
		return path.length() == 0 ? "/" : path;
	}
}
