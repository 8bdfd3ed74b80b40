/*
 * Lists the recognizer error kinds, each tagged with a fixed integer code from 1 to 9, held in a
 * private field.
 */
package com.belviren.speech;

/**
 * Error code enum
 * 
 */
public enum ErrorCode {
    ERROR_NETWORK_TIMEOUT(1),
    ERROR_NETWORK(2),
    ERROR_AUDIO(3),
    ERROR_SERVER(4),
    ERROR_CLIENT(5),
    ERROR_SPEECH_TIMEOUT(6),
    ERROR_NO_MATCH(7),
    ERROR_RECOGNIZER_BUSY(8),
    ERROR_INSUFFICENT_PERMISSIONS(9);
    
    private int code;
    
    ErrorCode(int code) {
        this.code = code;
    }
};
