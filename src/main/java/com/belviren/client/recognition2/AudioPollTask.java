package com.belviren.client.recognition2;

import java.util.TimerTask;

// for polling the audio, should only be used when getting audio from recording
class AudioPollTask extends TimerTask {
	final RecognitionManager owner;

	AudioPollTask(RecognitionManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		// Runs on the manager's Timer every streamIntervalMs until stopAudioPolling cancels it.
		owner.recorder.streamAudioData();
	}
}
