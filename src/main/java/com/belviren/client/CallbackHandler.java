/*
 * Delivers a single ready or error notice to the owner's listener by posting messages to itself.
 * Each delivery clears the listener, so any later message is dropped by the null check.
 */
package com.belviren.client;

import android.os.Handler;
import android.os.Message;

import com.belviren.errors.ErrorCode;

class CallbackHandler extends Handler
{
	RecognitionCallback owner;
	
	synchronized void sendReady()
	{
		this.obtainMessage(1)
		.sendToTarget();
	}
	
	synchronized void sendError(ErrorCode error, String text)
	{
		this.obtainMessage(2, new Object[] {error, text})
			.sendToTarget();
	}
	
	@Override
	public void handleMessage(Message message)
	{
		// if there is no listener, return
		if(this.owner.listener == null)
			return;
		
		// Message 1 is ready, and 2 carries an Object[] {ErrorCode, text}. Created with no looper
		// argument, the handler runs on the thread that constructed it.
		switch(message.what)
		{
			// ready signal
			case 1:
				this.owner.listener.onReady();
				this.owner.listener = null;
				break;
			
			// an error occurred
			case 2:
				ErrorCode error = (ErrorCode)((Object[])message.obj)[0];
				String text = (String)((Object[])message.obj)[1];
				this.owner.listener.onError(error, text);
				this.owner.listener = null;
				break;
		}
	}    
}
