/*
 * Runnable that aborts the session's current recognition through its recognizer.
 */
package com.belviren.client;

class CancelRunnable implements Runnable
{
	final RecognizerSession owner;
	
	CancelRunnable(RecognizerSession owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		this.owner.recognizer.abortRecognition();
	}
}
