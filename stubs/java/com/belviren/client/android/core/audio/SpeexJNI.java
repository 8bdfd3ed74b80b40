package com.belviren.client.android.core.audio;

import org.xiph.speex.SpeexEncoder;

/**
 * Stand-in for the speech client's native Speex encoder (a JNI library that cannot be had). It
 * hands the encoding on to the pure-Java Speex encoder of jspeex (Debian libjspeex-java) and adds
 * the voice-activity figures the recorder reads after each encoded frame: two little-endian ints,
 * the sample position at which speech was last heard and the frame's level in dB.
 */
public class SpeexJNI {
	private SpeexEncoder encoder;
	private int frameSize;
	private float threshold;
	private float smoothing;
	private float decay;
	private float offset;
	private float level;
	private float noiseFloor = -1;
	private int samples;
	private int lastSpeech;

	/**
	 * @param mode 0 narrowband (8 kHz), 1 wideband (16 kHz)
	 * @param quality Speex quality, 0..10
	 * @param complexity unused by jspeex (0 keeps its default)
	 * @param vbr 1 for variable bit rate
	 * @param channels 1 for mono
	 * @param threshold dB above the noise floor that count as speech
	 * @param smoothing weight of a new frame in the smoothed level
	 * @param decay how fast the noise floor rises toward a louder level
	 * @param offset dB added to every level
	 * @return the number of samples in a frame
	 */
	public int Initialize(int mode, int quality, int complexity, int vbr, int channels, float threshold, float smoothing,
			float decay, float offset) {
		encoder = new SpeexEncoder();
		encoder.init(mode, quality, mode == 0 ? 8000 : 16000, Math.max(1, channels));
		encoder.getEncoder().setVbr(vbr == 1);
		frameSize = encoder.getFrameSize();
		this.threshold = threshold;
		this.smoothing = smoothing;
		this.decay = decay;
		this.offset = offset;
		level = 0;
		noiseFloor = -1;
		samples = 0;
		lastSpeech = 0;
		return frameSize;
	}

	/**
	 * Encodes one frame of pcm into out. Returns the number of encoded bytes; the eight bytes
	 * after them hold the voice-activity figures when out has room for them.
	 */
	public int Encode(short[] pcm, byte[] out, int outSize, int flags) {
		encoder.processData(pcm, 0, frameSize);
		int n = encoder.getProcessedData(out, 0);

		double sum = 0;
		for (int i = 0; i < frameSize; i++) {
			sum += (double) pcm[i] * pcm[i];
		}
		float frameLevel = (float) (20.0 * Math.log10(Math.sqrt(sum / frameSize) + 1.0)) + offset;
		level = level == 0 ? frameLevel : level + smoothing * (frameLevel - level);
		if (noiseFloor < 0 || frameLevel < noiseFloor) {
			noiseFloor = frameLevel;
		} else {
			noiseFloor += decay * (frameLevel - noiseFloor);
		}
		samples += frameSize;
		if (frameLevel - noiseFloor > threshold) {
			lastSpeech = samples;
		}
		if (n + 8 <= outSize) {
			putInt(out, n, lastSpeech);
			putInt(out, n + 4, Math.round(level));
		}
		return n;
	}

	private static void putInt(byte[] b, int at, int v) {
		b[at] = (byte) v;
		b[at + 1] = (byte) (v >> 8);
		b[at + 2] = (byte) (v >> 16);
		b[at + 3] = (byte) (v >> 24);
	}
}
