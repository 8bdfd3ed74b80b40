/*
 * Callback handed each non-empty phrase the spotter reports, run on the recording thread.
 */
package com.belviren.client.phrasespotter;

public interface PhraseListener {

	public void onPhraseSpotted(String phrase);

}
