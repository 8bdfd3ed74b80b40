/*
 * Callback fired when detected speech runs past its allowed length.
 */
package com.belviren.client.recognition2;

public interface EndOfSpeechListener {

	void onEndOfSpeech();

}
