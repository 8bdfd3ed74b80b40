package com.belviren.speech;

/**
 * Transcript retrieves transcription that was passed back by the recognizer.
 * 
 */
public interface Transcript {
    /**
     * Returns the transcribed text
     *
     * @return The transcribed text
     */ 
    public String getText();
}
