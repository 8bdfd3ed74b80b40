/*
 * Loads the native library when the class loads, and passes audio samples to native phrase
 * spotting.
 */
package com.belviren.client.phrasespotter;

public class SensoryJNI {
	
	public static int status =0;

	static {
		System.loadLibrary("SensoryJNI");
	}
	
	public native String ProcessShortArray(short[] spotterAudioBuffer,int numSamples);

}
