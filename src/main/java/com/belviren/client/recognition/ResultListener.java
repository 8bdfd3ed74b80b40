package com.belviren.client.recognition;

import com.belviren.client.parse.ParseResult;

/**
 * Interface that defines result listener.
 */
public interface ResultListener extends RecognitionTarget {

	/**
	 * Called when the ancestor has an event it wants to deliver.
	 *
         * @param recognizer the view/component where this was called
         * @param result the recognizer result
         */
	public void onResultDelivered(RecognizerController recognizer, ParseResult result);

}
