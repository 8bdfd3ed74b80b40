/*
 * Handles the stream's callbacks for the owner. setBufferSize treats its argument as an error code
 * for handleFailure, and setSampleRate forwards its argument as an event code. setFormat delivers
 * a result, stops the pending timeout, and on the first result of a recognition stamps the
 * latencies and sends stats.
 */
package com.belviren.client.recognition2;

import com.belviren.client.parse.ParseResult;

/**
 * Handles the response from the audio server.
 */
class ResultListener implements StreamConfig {
	final RecognitionManager owner;
	ResultListener(RecognitionManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void setBufferSize(int bufferSize){
		owner.handleFailure(bufferSize);
	}
	@Override
	public void setFormat(ParseResult result) {
		// Once a result has arrived, the stop timeout must not also report STATE_ERROR_TIMEOUT.
		if (owner.stopTask != null) {
			owner.stopTask.cancel();
		}

		RecognitionManager.LOG.debug("notify reco info");
		owner.enqueueEvent(RecognitionListener.EVENT_RESULT, result);

		// Only the first result after resetStats gets here. The AMR path sets resultLatency to 0,
		// so it never does.
		if (owner.resultLatency < 0) {
			owner.resultStartLatency = (int) (owner.currentRequest.getBytesWritten() - owner.startTime);
			owner.resultEndLatency = (int) (owner.currentRequest.getStartTime() - owner.startTime);
			owner.resultFinishLatency = (int) (owner.currentRequest.getDuration() - owner.startTime);
			owner.resultLatency = (int) (System.currentTimeMillis() - owner.startTime);
			owner.sendStats(result.getLabel());
		}
	}
	@Override
	public void setSampleRate(int event){
		owner.enqueueEvent(event, null);
	}
}
