/*
 * Speech window reported with EVENT_SPEECH, in recorder sample units.
 */
package com.belviren.client.recognition2;

public class SpeechRange {
	public int start;
	public int end;
	public int length;
}
