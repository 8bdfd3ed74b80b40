package com.belviren.client.http;

import com.belviren.client.parse.ResultList;
import com.belviren.client.recognition.RecognizerController;
import com.belviren.client.recognition.StateListener;

/** 
 * ConnectionListener listens to the connection state of the {@link com.belviren.client.recognition.RecognizerController}.
 *
 */
 class ConnectionListener implements StateListener {
	
	/** The http manager */
	final HttpManager manager;
	/** Is the recognizer connected */
	volatile boolean connected;

	/** Create a new connection listener to monitor the given http manager */
	ConnectionListener(final HttpManager manager) {
		this.manager = manager;
		this.connected = false;
	}
	
	/** Called when the recognizer is connected */
	private void onConnected() {
		// This guard starts the background pool only on a change to connected, so repeated
		// connected states start it once.
		if (!this.connected) {
			this.connected = true;
			this.manager.startBackground();
		}
	}
	
	/** Called when the recognizer is disconnected */
	private void onDisconnected() {
		if (this.connected) {
			this.connected = false;
			this.manager.stopBackground();
		}
	}

	/* (non-Javadoc)
	 * @see com.belviren.client.recognition.StateListener#onStateChanged(com.belviren.client.recognition.RecognizerController, int, int, java.lang.String)
	 */
	@Override
	public void onStateChanged(final RecognizerController rc, int newstate, int subStatus, String status) {
		// Only state 100 counts as connected. Every other state, including unknown ones, is
		// treated as a disconnect.
		switch (newstate) {
			case 100: // connected
				this.onConnected();
				break;
			default:
				this.onDisconnected();
				break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.belviren.client.recognition.StateListener#onResultEvent(com.belviren.client.recognition.RecognizerController, com.belviren.client.parse.ResultList)
	 */
	@Override
	public boolean onResultEvent(RecognizerController recognizer, ResultList resultList) {
		// A result event ends the connection as far as the background pool is concerned.
		this.onDisconnected();
		return false;
	}
	
}
