package com.belviren.speech;

/**
 * Interface for the recognizer object.
 * 
 */
public interface Recognizer {

    /**
     * Starts the recognizer
     * 
     * @param config a RecognizerConfig object which specifies the settings to use
     * @param listener a RecognizerListener object which receives the recognizer events
     */
    void start(RecognizerConfig config, RecognizerListener listener);
    
    /**
     * Stops the recognizer.
     */
    void stop();
    
    /**
     * Cancels the recognizer.
     */
    void cancel();
}
