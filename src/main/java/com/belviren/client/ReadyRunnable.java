/*
 * Runnable that first posts the GETTING_READY state for the session's listener, then starts
 * recognition on the session's recognizer.
 */
package com.belviren.client;

import com.belviren.speech.RecognizerState;

class ReadyRunnable implements Runnable
{
	final RecognizerSession owner;
	
	ReadyRunnable(RecognizerSession owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		this.owner.eventHandler.sendStatus(RecognizerState.GETTING_READY);
		this.owner.recognizer.startRecognition();
	}
	
}
