/*
 * Relays recognition events from the session to its listener on the looper given at construction.
 * The send methods post typed messages through the session's eventHandler, and handleMessage
 * dispatches them. State, volume and warning messages can repeat. A result or a fatal error ends
 * the exchange and clears the listener, so anything queued after it is dropped.
 */
package com.belviren.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belviren.speech.ErrorCode;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

class EventHandler extends Handler
{
	final RecognizerSession owner;
	
	EventHandler(RecognizerSession owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	/**
	 * Message codes are 1 state, 2 volume fraction, 3 transcript, 4 warning pair and 5 error pair.
	 * Each pair is an Object[] {code, text}, unpacked by index in handleMessage.
	 */
	synchronized void sendProgress(float fraction)
	{
		this.owner.eventHandler.obtainMessage(2, Float.valueOf(fraction)).sendToTarget();
	}
	
	synchronized void sendFailure(ErrorCode error, String text)
	{
		this.owner.eventHandler.obtainMessage(5, new Object[] {error, text}).sendToTarget();
	}
	
	synchronized void sendResult(Transcript transcript)
	{
		this.owner.eventHandler.obtainMessage(3, transcript).sendToTarget();
	}
	
	synchronized void sendStatus(RecognizerState status)
	{
		this.owner.eventHandler.obtainMessage(1, status).sendToTarget();
	}
	
	synchronized void sendError(RecognizerWarning error, String text)
	{
		this.owner.eventHandler.obtainMessage(4, new Object[] {error, text}).sendToTarget();
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// if there is no listener, return
		if(this.owner.listener == null)
			return;
		
		switch(message.what)
		{
			//  warning message indicates a non-fatal problem
			case 4:
				RecognizerWarning warning = (RecognizerWarning)((Object[])message.obj)[0];
				String text = (String)((Object[])message.obj)[1];
				this.owner.listener.onWarning(warning, text);
				break;	
			
			// RecognizerState indicated in the message
			case 1:
				RecognizerState state = (RecognizerState)message.obj;
				this.owner.listener.onStateChanged(state);
				break;
			
			// fatal error occurred and recognition failed
			case 5:
				ErrorCode error = (ErrorCode)((Object[])message.obj)[0];
				// This reuses the text variable declared in the warning case, because all cases of
				// one switch share a scope.
				text = (String)((Object[])message.obj)[1];

				this.owner.listener.onError(error, text);
				// clean up the callback
				this.owner.listener = null;
				break;
			
			// Update on progress
			case 2:
				this.owner.listener.onVolumeChanged(((Float)message.obj).floatValue());
				break;
			
			// recognition complete, return results
			case 3:
				this.owner.listener.onResult((Transcript)message.obj);
				// clean up the callback
				this.owner.listener = null;
				break;
		}
	}
}
