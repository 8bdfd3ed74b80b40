/*
 * Runnable that stops recognition through the static RecognizerController, not through the owning
 * session's recognizer.
 */
package com.belviren.client;

import com.belviren.client.recognition.RecognizerController;

class StopRunnable implements Runnable
{
	final RecognizerSession owner;
	
	StopRunnable(RecognizerSession owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		RecognizerController.stopActiveRecognition();
	}
}
