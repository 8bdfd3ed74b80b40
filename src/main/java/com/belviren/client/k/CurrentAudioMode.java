package com.belviren.client.k;

import com.belviren.speech.AudioMode;

/**
 * Holds the audio mode of the current recognition request. RecognitionManager sets it when a
 * request's timing is applied; the recorder reads it to pick its voice-activity thresholds.
 */
public class CurrentAudioMode {
	public static volatile AudioMode mode = AudioMode.NORMAL;
}
