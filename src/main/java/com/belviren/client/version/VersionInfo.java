package com.belviren.client.version;

/**
 * The client version reported to the server; the factory sets it to the application's version.
 */
public class VersionInfo {
	public static String clientVersion = com.belviren.sdk.BuildInfo.VERSION;
}
