/*
 * Takes an HTTP response body as audio bytes, and returns null when the body is absent, shorter
 * than 400 bytes, or XML.
 */
package com.belviren.client.audio;

import com.belviren.client.logging.Logger;
import com.belviren.client.http.HttpResponse;

public class AudioDataFilter {
	private static Logger log = Logger.getLogger(AudioDataFilter.class);
	private static int rejectedCount = 0;

	public static byte [] filterAudio(HttpResponse response) {
		byte[] audioBytes = response.getBytes();
		
		if (audioBytes != null) {
			// Bodies under 400 bytes are dropped, and this test also ensures that indices 0 to 4
			// exist for the header check below.
			if (audioBytes.length < 400) {
				audioBytes = null;
			} else if (audioBytes[0] == 0x3C && audioBytes[1] == 0x3F
					&& audioBytes[2] == 0x78 && audioBytes[3] == 0x6D
					&& audioBytes[4] == 0x6C) {
				// response starts with "<?xml", so it is not audio
				audioBytes = null;
			}
		}

		return audioBytes;
	}
}
