package com.belviren.client.logging;

import android.util.Log;

/**
 * Per-class logger of the speech client, written to android.util.Log under the class's short
 * name. An optional prefix is put before every message.
 */
public class Logger {
	private final String tag;
	private final String prefix;

	private Logger(Class cls, String prefix) {
		String name = cls.getSimpleName();
		// android.util.Log tags are limited to 23 characters on older platforms.
		this.tag = name.length() > 23 ? name.substring(0, 23) : name;
		this.prefix = prefix == null ? "" : prefix;
	}

	public static Logger getLogger(Class cls) {
		return new Logger(cls, null);
	}

	public static Logger getLogger(Class cls, String prefix) {
		return new Logger(cls, prefix);
	}

	public static Logger forClass(Class cls) {
		return getLogger(cls);
	}

	public void debug(String message) {
		Log.d(tag, prefix + message);
	}

	public void info(String message) {
		Log.i(tag, prefix + message);
	}

	/** Logs an error under a short code such as "URL1". */
	public void error(String code, String message) {
		Log.e(tag, prefix + code + ": " + message);
	}

	/** Logs a message under a short code such as "AUD1" at the warning level. */
	public void log(String code, String message) {
		Log.w(tag, prefix + code + ": " + message);
	}
}
