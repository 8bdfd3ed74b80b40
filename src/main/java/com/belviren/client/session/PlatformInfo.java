package com.belviren.client.session;

import android.os.Build;

/**
 * Names the platform in each request, as "Android/&lt;release&gt; (&lt;model&gt;)".
 */
public class PlatformInfo {
	public String getUserAgent() {
		return "Android/" + Build.VERSION.RELEASE + " (" + Build.MODEL + ")";
	}
}
