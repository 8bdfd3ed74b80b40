/*
 * Holds the AudioManager taken from the given context and abandons focus with itself as the focus
 * change listener.
 */
package com.belviren.client.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * AudioFocusHandler for use on platforms which support 
 * audio focus (SDK version 8 and later).
 */
class FocusRequestHandler extends NoOpFocusHandler implements AudioManager.OnAudioFocusChangeListener {
	private AudioManager audioManager;
	private boolean focusHeld = false;

	FocusRequestHandler(Context context) {
		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
	}	

	@Override
	public synchronized void abandonFocus() {
		// Acts only while focus is marked held and clears the flag afterwards, so calls after the
		// first do nothing.
		if (audioManager != null && focusHeld) {
			audioManager.abandonAudioFocus(this);
			focusHeld = false;
		}
	}

	public void onAudioFocusChange(int focusChange) {
	}
}
