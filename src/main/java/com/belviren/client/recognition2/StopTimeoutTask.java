/*
 * Scheduled by stopRecording and cancelled by a result or an abort. If it fires, it reports
 * STATE_ERROR_TIMEOUT.
 */
package com.belviren.client.recognition2;

import java.util.TimerTask;

class StopTimeoutTask extends TimerTask {
	final RecognitionManager owner;

	StopTimeoutTask(RecognitionManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handleFailure(RecognitionListener.STATE_ERROR_TIMEOUT);
	}
}
