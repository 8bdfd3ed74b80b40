package com.belviren.speech;

/**
 * AudioFormat describes the format used by the audio source
 * 
 */
public enum AudioFormat {
    /**
     * The PCM names give sample rate and sample width. PCM_AUTO is the builder's default.
     */
    AMR, PCM_16KHZ_16BIT, PCM_8KHZ_16BIT, PCM_AUTO;
}
