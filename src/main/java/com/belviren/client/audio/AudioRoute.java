/*
 * A lazily created singleton that names the current audio route, checking Bluetooth SCO through
 * the AudioManager of the context stored in AppContext.
 */
package com.belviren.client.audio;

import android.content.Context;
import android.media.AudioManager;

import app.scm.session.SessionRouter;

import com.belviren.client.app.AppContext;

public class AudioRoute {
	private static AudioRoute instance = null;

	private volatile String deviceLabel = "Unknown";
	
	public static synchronized AudioRoute getInstance() {
		if (instance == null) {
			instance = new AudioRoute();
		}
		return instance;
	}
	
	public static void resetInstance() {
		instance = null;
	}

	public int getAudioMode(SessionRouter session) {
		return AudioManager.MODE_NORMAL;
	}
	
	public String getRouteName() {
		if (isBluetoothScoOn()) {
			// While deviceLabel keeps its initial value, this gives "Android/BT/Unknown".
			return "Android/BT/" + deviceLabel;
		}
		
		return "Android";
	}
	
	/**
	 * Requires AppContext.setContext to have run first; with no context, the getSystemService call
	 * throws NullPointerException.
	 */
	public boolean isBluetoothScoOn() {
		return ((AudioManager) ((Context) AppContext.getInstance().getContext()).getSystemService(Context.AUDIO_SERVICE)).isBluetoothScoOn();
	}
}
