package com.belviren.speech;

/**
 * RecognizerListener listens to events from the recognizer.
 * 
 */
public interface RecognizerListener {
    /**
     * Called when the state of Recognizer has changed.
     * <p>
     * The state of the recognizer can be IDLE, GETTING_READY, CONNECTING, LISTENING and
     * THINKING
     * </p>
     * 
     * @param state The new state of the Recognizer
     */
    void onStateChanged(RecognizerState state);
    
    /**
     * Called when the recognizer has changed volume.
     * 
     * @param newVolume The new volume
     */
    void onVolumeChanged(float newVolume);
    
    /**
     * Called when the recognizer has encountered an error. 
     * 
     * @param errorCode Error code of the error
     * @param message Error description
     */
    void onError(ErrorCode errorCode, String message);
    
    /**
     * Called when the recognizer reports a warning.
     * 
     * @param warningCode Warning code of the warning
     * @param warningMessage Warning description
     */
    void onWarning(RecognizerWarning warningCode, String warningMessage);
        
    /**
     * Called when the recognition result has arrived.
     * 
     * @param recognitionResult Resulting transcript of the recognition
     */
    void onResult(Transcript recognitionResult);
}
