/*
 * Hands a SearchRequest's outcome to its ResultHandler on the given looper. Message 1 carries the
 * results map, keyed by type, and 2 carries an {NetworkError, text} pair. Either one clears the
 * listener, so only the first outcome is delivered. After release(), the null listener makes any
 * queued message a no-op.
 */
package com.belviren.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belviren.types.NetworkError;

import java.util.HashMap;

class SearchResultHandler extends Handler
{
	SearchRequest owner;

	SearchResultHandler(SearchRequest owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}
	
	synchronized void sendError(NetworkError error, String text)
	{
		owner.resultHandler
			.obtainMessage(2, new Object[] {error, text})
			.sendToTarget();
	}

	synchronized void sendResults(HashMap results)
	{
		owner.resultHandler
			.obtainMessage(1, results)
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
			// signal is received with the results found
			case 1:
				// The map's keys are ItemType values produced by convertTypes.
				this.owner.listener.onResults((HashMap)message.obj);
				// drop the listener
				this.owner.listener = null;
				break;
			
			// an error occurred	
			case 2:
				NetworkError error = (NetworkError)((Object[])message.obj)[0];
				String text = (String)((Object[])message.obj)[1];
				this.owner.listener.onError(error, text);
				// drop the listener
				this.owner.listener = null;
				break;
		}
	}
}
