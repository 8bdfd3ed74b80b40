package com.belviren.speech;

/**
 * AudioMode describes the audio mode the recognizer is used in
 * 
 */
public enum AudioMode {
    /**
     * NORMAL is the builder's default. setAudioMode rejects null.
     */
    OFF, 
    NORMAL, 
    CAR;
}
