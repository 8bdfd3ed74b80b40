package com.belviren.client.recognition;

import com.belviren.client.http.Url;

/**
 * The server addresses the client uses besides recognition itself: the user log, the event log
 * and search. They lie under the speech server's address, which the factory sets.
 */
public class AppConfig {
	private static volatile String server = "http://prototype.belviren.com:80";

	public static void setServer(String url) {
		server = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
	}

	public static Url getUserLogUrl() {
		return new Url(server + "/log/user");
	}

	public static Url getEventLogUrl() {
		return new Url(server + "/log/event");
	}

	public static Url getSearchUrl() {
		return new Url(server + "/search");
	}
}
