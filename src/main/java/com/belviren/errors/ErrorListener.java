/*
 * Receives CallbackHandler's notices: a ready signal, or an error with text.
 */
package com.belviren.errors;

public interface ErrorListener
{
	public void onReady();
    public void onError(ErrorCode error, String message);
}
