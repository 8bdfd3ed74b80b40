/*
 * Runs a whole recognition from a prepared audio input on its own thread, without the recorder. It
 * creates the network stream, reads all the audio in one go, sends it as a single write and then
 * starts the stream.
 */
package com.belviren.client.recognition2;

import com.belviren.client.recognition.RecognizerController;

class AudioStreamThread extends Thread {
	final RecognitionManager owner;
	AudioStreamThread(RecognitionManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		int silenceMillis = owner.request.getMaxRecordLength();
		owner.enqueueEvent(RecognitionListener.EVENT_STARTING, null);
		owner.currentRequest = owner.networkClient.createStream(owner.request);
		owner.enqueueEvent(RecognitionListener.EVENT_STARTED, null);

		byte[] audio = owner.readAudio(owner.audioInput, silenceMillis);

		RecognizerController.stopActiveRecognition();

		owner.enqueueEvent(RecognitionListener.EVENT_STOPPED, null);
		owner.enqueueEvent(RecognitionListener.EVENT_WAITING, null);

		// Setting this to 0 rather than leaving it at -1 means ResultListener.setFormat sees it as
		// not negative, so it skips the latency stamps and sendStats for this path.
		owner.resultLatency = 0;
		owner.currentRequest.write(audio,0,audio.length);
		owner.currentRequest.start();

	}
}
