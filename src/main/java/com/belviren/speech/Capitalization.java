package com.belviren.speech;

/**
 * Capitalization enum that controls capitalization of the returned recognition results
 * 
 */
public enum Capitalization {
    /**
     * DEFAULT is the builder's starting value. setCapitalization rejects null.
     */
    OFF, DEFAULT, SENTENCES, PROPER_NOUN;
}
