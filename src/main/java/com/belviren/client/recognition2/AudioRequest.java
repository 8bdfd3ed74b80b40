package com.belviren.client.recognition2;

import com.belviren.speech.AudioMode;
import com.belviren.speech.AudioSource;
import com.belviren.speech.RecognizerConfig;

/**
 * One recognition request as the engine records and sends it, made from a RecognizerConfig.
 */
public class AudioRequest {
	private final RecognizerConfig config;

	public AudioRequest(RecognizerConfig config) {
		this.config = config;
	}

	public RecognizerConfig getConfig() {
		return config;
	}

	/** The kind of request: the configured application id, which the server uses as grammar. */
	public String getType() {
		return config.getApplicationId();
	}

	public AudioMode getAudioMode() {
		return config.getAudioMode();
	}

	public AudioSource getAudioSource() {
		return config.getAudioSource();
	}

	/**
	 * The silence after speech that ends the recording, in ms; -1 when end-of-speech detection is
	 * off, so that only a stop or the time limit ends it.
	 */
	public int getSpeechTimeoutMs() {
		return config.isEndOfSpeechDetection() ? config.getEndOfSpeechTimeout() : -1;
	}

	/** The longest recording, in ms: the configured timeout. */
	public int getMaxRecordLength() {
		return config.getTimeout();
	}

	@Override
	public String toString() {
		return "AudioRequest[" + config.getApplicationId() + " " + config.getLanguage() + "]";
	}
}
