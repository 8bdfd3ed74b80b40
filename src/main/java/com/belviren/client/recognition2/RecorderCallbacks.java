/*
 * Turns recorder callbacks into latency stamps, queued events and writes to the owner's network
 * stream. onStarted creates the stream, onAudioData feeds it and starts it on the final chunk, and
 * onInfo reports the speech window and fires end-of-speech when speech runs too long. Most
 * callbacks do nothing once the owner is in STATE_ABORTED.
 */
package com.belviren.client.recognition2;

import app.scm.session.recorder.Recorder;
import com.belviren.client.app.AppContext;

class RecorderCallbacks implements RecordCallback {
	final RecognitionManager owner;

	/**
	 * A single object is reused and overwritten by every onInfo call.
	 */
	SpeechRange speechRange;

	RecorderCallbacks(RecognitionManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onStarting() {
		RecognitionManager.LOG.debug("recordStarting: " + owner.state);
		if (owner.state != RecognitionListener.STATE_ABORTED) {
			owner.enqueueEvent(RecognitionListener.EVENT_STARTING, null);
		}
	}

	@Override
	public void onError(int errorCode) {
		RecognitionManager.LOG.debug("record error: " + RecognitionManager.describeState(errorCode));
		// This goes through handleFailure, which queues the code, aborts, and rebuilds the
		// recorder if the code is STATE_ERROR_RECORDER.
		owner.handleFailure(errorCode);
	}

	@Override
	public void onInfo(int leftWindow, int rightWindow, int trimmed) {
		if (speechRange == null) {
			speechRange = new SpeechRange();
		}
		speechRange.start = leftWindow;
		speechRange.end = rightWindow;
		speechRange.length = trimmed;
		RecognitionManager.LOG.debug("notify 2");
		owner.enqueueEvent(RecognitionListener.EVENT_SPEECH, speechRange);

		// The windows are sample offsets, so dividing by the sample rate gives seconds. Example:
		// speech starting at 0.8 s and lasting 2.6 s with lateSpeechFactor 2.5 exceeds the limit
		// and fires onEndOfSpeech.
		float leftWindowOffsetSecs = ((float) leftWindow / Recorder.SAMPLE_RATE);
		float speechDuration = ((float) (rightWindow - leftWindow) / Recorder.SAMPLE_RATE);
		float maxSpeechDuration = (leftWindowOffsetSecs > 0.5)
				? RecognitionManager.lateSpeechFactor
				: RecognitionManager.earlySpeechFactor;

		// A negative lateSpeechFactor turns the check off for both early and late speech.
		if (RecognitionManager.lateSpeechFactor >= 0) {
			if (speechDuration > maxSpeechDuration && owner.endOfSpeechListener != null) {
				owner.endOfSpeechListener.onEndOfSpeech();
			}
		}
	}

	@Override
	public void onCommand(Integer cmd) {
		// This bypasses enqueueEvent, so it is queued even while aborted. NotifierThread sends
		// EVENT_RECORD to recorder.processQueued without the sequence check.
		RecognitionEvent m = new RecognitionEvent(owner, RecognitionListener.EVENT_RECORD, cmd);
		owner.eventQueue.enqueue(m);
	}

	@Override
	public void onAudioData(byte[] audio, int offset, int count, boolean force, boolean timeoutHit) {
		RecognitionManager.LOG.debug("audioDataAvailable: " + owner.state + "  offset=" + offset + " len=" + count);
		if (owner.state == RecognitionListener.STATE_ABORTED) {
			return;
		}

		// force marks the final chunk. The listener hears STOPPED_MAX if the maximum length was
		// hit and WAITING otherwise.
		if (force) {
			if (timeoutHit) {
				owner.enqueueEvent(RecognitionListener.EVENT_STOPPED_MAX, null);
			} else {
				owner.enqueueEvent(RecognitionListener.EVENT_WAITING, null);
			}
		}

		owner.currentRequest.write(audio, offset, count);

		// The stream is started only after the last chunk is written, and polling stops so no
		// further data is pushed.
		if (force) {
			owner.stopAudioPolling();
			owner.currentRequest.start();
		}
		owner.bytesSent += count;
	}

	@Override
	public void onStarted() {
		RecognitionManager.LOG.debug("recordStarted: " + owner.state);
		if (owner.state == RecognitionListener.STATE_ABORTED) {
			return;
		}

		// save timing information
		owner.recordStartLatency = (int) (System.currentTimeMillis() - owner.startTime);

		RecognitionManager.LOG.debug("Getting new request");
		// The stream must exist here, because every later onAudioData writes to it.
		owner.currentRequest = owner.networkClient.createStream(owner.request);
		// Audio polling is scheduled only when this check returns true.
		if (AppContext.getInstance().isTrusted()) {
			owner.startAudioPolling();
		}

		owner.enqueueEvent(RecognitionListener.EVENT_STARTED, null);
	}

	@Override
	public void onStopping() {
		RecognitionManager.LOG.debug("recordStopping: " + owner.state);
		if (owner.state == RecognitionListener.STATE_ABORTED) {
			return;
		}
		// save timing information
		owner.recordStopLatency = (int) (System.currentTimeMillis() - owner.startTime);
	}

	@Override
	public void onStopped() {
		RecognitionManager.LOG.debug("recordStopped: " + owner.state);
		if (owner.state == RecognitionListener.STATE_ABORTED) {
			return;
		}
		// save timing information
		owner.recordStoppedLatency = (int) (System.currentTimeMillis() - owner.startTime);

		owner.enqueueEvent(RecognitionListener.EVENT_STOPPED, null);
	}
}
