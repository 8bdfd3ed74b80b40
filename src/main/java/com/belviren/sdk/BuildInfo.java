package com.belviren.sdk;

/**
 * The version of this speech client, sent to the server with each request.
 */
public class BuildInfo {
	public static final String VERSION = "1.0.0";
}
