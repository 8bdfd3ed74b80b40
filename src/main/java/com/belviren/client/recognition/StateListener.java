package com.belviren.client.recognition;

import com.belviren.client.parse.ResultList;

/**
 * Interface that defines recognition state listener.
 */
public interface StateListener {

	/**
	 * Called when the recognition state has changed.
	 * 
         * @param state current recognition state
         */
	public void onStateChanged(RecognizerController recognizer, int state, int type, String extra);

        /**
	 * Called when the ancestor has an event it wants to deliver.
	 *
         * @param recognizer the view/component where this was called
         * @param results the recognizer results
         */
	public boolean onResultEvent(RecognizerController recognizer, ResultList results);
}
