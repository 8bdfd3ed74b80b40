/*
 * Keeps one lazily created shared instance that holds the Android Context, which AudioRoute and
 * RecognizerFlow read through getInstance, so setContext must run before they use it.
 * resetInstance drops the instance, and the next getInstance builds a fresh one with no context.
 */
package com.belviren.client.app;

import android.content.Context;

import com.belviren.client.userlog.UserLogManager;

public class AppContext {
	protected static AppContext instance = null;

	Context context = null;

	private String sourceName = null;

	public static AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}

	public Object getContext() {
		return context;
	}

	public void setContext(Context appContext) {
		context = appContext;
	}
	
	public void putSetting(String key, String value) {
		UserLogManager.getInstance().logError(key, value);
	}

	public boolean isTrusted() {
		return true;
	}

	public String buildSourceName() {
		return "Android Market Trusted";
	}

	public String getSourceName() {
		// Built on the first call and cached, so later calls return the same string.
		if (sourceName == null) {
			sourceName = buildSourceName();
		}

		return sourceName;
	}
}
