/*
 * Passes phrase-spotting events from PhraseSpotter to its ServiceListener on the looper it is
 * given. Message 1 is ready, 2 is a spotted label, and 3 is an {ServiceError, text} error. Ready
 * and phrases leave the listener in place, so phrases keep arriving; only an error clears it.
 */
package com.belviren.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belviren.callbacks.ServiceError;

class PhraseHandler extends Handler
{
	PhraseSpotter owner;

	PhraseHandler(PhraseSpotter owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	/**
	 * Called from onPhraseSpotted, this queues the label as message 2 for the main looper.
	 */
	synchronized void sendPhrase(String label)
	{
		this.owner
			.callbackHandler
			.obtainMessage(2, label)
			.sendToTarget();
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// if there is no listener, return
		if(this.owner.listener == null)
			return;
		
		switch(message.what)
		{
			// ready signal
			case 1:
				this.owner.listener.onReady();
				break;
			
			// a phrase was spotted
			case 2:
				this.owner.listener.onResult((String)message.obj);
				break;
			
			// an error occurred during phrase spotting	
			case 3:
				ServiceError error = (ServiceError)((Object[])message.obj)[0];
				String text = (String)((Object[])message.obj)[1];
				this.owner.listener.onError(error, text);
				this.owner.listener = null;
				break;
		}
	}    
	
}
