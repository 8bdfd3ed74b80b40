/*
 * Lists the recognizer states, each carrying a text label equal to its constant name and a numeric
 * id from 0 to 4.
 */
package com.belviren.speech;

/**
 * RecognizerState describes the state of the recognizer
 * 
 */
public enum RecognizerState {
    IDLE("IDLE",0), GETTING_READY("GETTING_READY", 1), CONNECTING("CONNECTING", 2), LISTENING("LISTENING", 3), THINKING("THINKING", 4);

    private final String label;
    private final int id;
    
    RecognizerState(String label, int id) {
        this.label = label;
        this.id = id;        
    }
}
