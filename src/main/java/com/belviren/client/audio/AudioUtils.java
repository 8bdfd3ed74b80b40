package com.belviren.client.audio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads recorded audio from a stream.
 */
public class AudioUtils {
	/**
	 * Reads the stream to its end, but no more than maxMillis of 16 kHz 16-bit mono audio
	 * (32 bytes a millisecond).
	 */
	public static byte[] readAudio(InputStream in, int maxMillis) throws IOException {
		long limit = (long) maxMillis * 32L;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while (out.size() < limit && (n = in.read(buf, 0, (int) Math.min(buf.length, limit - out.size()))) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
