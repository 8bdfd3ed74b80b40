package com.belviren.client.audio;

/**
 * AudioFocusHandler for use when SDK version does not
 * support audio focus.
 */
class NoOpFocusHandler extends AudioFocusHandler {
	/**
	 * Package-private; AudioFocusHandler.create picks this class below SDK 8.
	 */
	NoOpFocusHandler() {
	}
	
	/**
	 * Nothing to release on these platforms.
	 */
	public void abandonFocus() {
	}
}
