package com.belviren.client;

import com.belviren.client.recognition.RecognizerController;

/**
 * Calls the owner's recognizer stop when run; holds no other state.
 */
class StopRunnable implements Runnable
{
	final ContactsLoaderThread owner;
	
	StopRunnable(ContactsLoaderThread owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void run()
	{
		RecognizerController.stopActiveRecognition();
	}
}
