package com.belviren.speech;

/**
 * Warning code enum
 * 
 */
public enum RecognizerWarning {
    /**
     * This is the only constant. It reaches listeners through onWarning together with a message.
     */
    WARNING_SERVER;
}
