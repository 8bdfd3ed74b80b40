package com.belviren.client;

import com.belviren.errors.ErrorListener;

/**
 * Holds the listener that a CallbackHandler tells once whether the client is ready or failed.
 */
class RecognitionCallback
{
	ErrorListener listener;

	RecognitionCallback(ErrorListener listener)
	{
		this.listener = listener;
	}
}
