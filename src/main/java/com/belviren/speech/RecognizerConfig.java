package com.belviren.speech;

/**
 * RecognizerConfig describes the behaviour and settings of a recognizer
 * 
 */
@SuppressWarnings("PMD.TooManyFields")
public final class RecognizerConfig {

    private String language;
    private int timeout;
    private AudioMode audioMode;
    private AudioSource audioSource;
    private boolean endOfSpeechDetection;
    private Capitalization capitalization;
    private String applicationId;
    private String clientId;
    private String userId;
    private String sessionId;
    private int endOfSpeechTimeout;
    private String recognitionHint;
    private int maxAlternatives;
    private boolean profanityFilter;

    /**
     * Only the builder in this package calls this constructor. Values are copied when build()
     * runs, so later builder calls do not change an existing config. No setters follow, so the
     * fields stay as built.
     */
    RecognizerConfig(RecognizerConfigBuilder builder) {
        language = builder.language;
        timeout = builder.timeout;
        audioMode = builder.audioMode;
        // The AudioSource reference is shared with the builder and with other configs built from
        // it. AudioSource exposes only getters.
        audioSource = builder.audioSource;
        endOfSpeechDetection = builder.endOfSpeechDetection;
        capitalization = builder.capitalization;
        applicationId = builder.applicationId;
        clientId = builder.clientId;
        userId = builder.userId;
        sessionId = builder.sessionId;
        endOfSpeechTimeout = builder.endOfSpeechTimeout;
        recognitionHint = builder.recognitionHint;
        maxAlternatives = builder.maxAlternatives;
        profanityFilter = builder.profanityFilter;
    }

    /**
     * @return Returns the language to use (IETF language tag)
     */
    public String getLanguage() {
        return language;
    }

    /**
     * @return Returns the given application id
     */
    public String getApplicationId() {
        return applicationId;
    }
    
    /**
     * @return Returns optional client id 
     */
    public String getClientId() {
    	// Client, user and session ids default to null.
    	return clientId;
    }
    
    /**
     * @return Returns optional user id
     */
    public String getUserId() {
    	return userId;
    }
    
    /**
     * @return Returns optional session id
     */
    public String getSessionId() {
    	return sessionId;
    }

    /**
     * @return Returns true if the recognizer should detect end of speech automatically; otherwise false
     */
    public boolean isEndOfSpeechDetection() {
        return endOfSpeechDetection;
    }

    /**
     * @return Returns the given Capitalization enum value
     */
    public Capitalization getCapitalization() {
        return capitalization;
    }

    /**
     * @return Returns the recognition hint 
     */
    public String getRecognitionHint() {
        // Null unless a non-null hint was given to the builder.
        return recognitionHint;
    }

    /**
     * @return Returns the maximum number of alternatives
     */
    public int getMaxAlternatives() {
        // Never negative, because the builder ignores negative values. The default is 0.
        return maxAlternatives;
    }

    /**
     * @return Returns the timeout (milliseconds)
     */
    public int getTimeout() {
        // Always within 0 to 55000. The default is the maximum, 55000.
        return timeout;
    }

    /**
     * @return Returns the selected AudioMode (AudioMode.CAR, AudioMode.OFF or AudioMode.NORMAL)
     */
    public AudioMode getAudioMode() {
        return audioMode;
    }

    /**
     * @return Returns the AudioSource 
     */
    public AudioSource getAudioSource() {
        return audioSource;
    }

    /**
     * @return Returns the maximum time for end-of-speech detection (millisecond)
     */
    public int getEndOfSpeechTimeout() {
        // Always within 200 to 10000. The default is 2500.
        return endOfSpeechTimeout;
    }

    /**
     * @return Returns true if the profanity filter is on
     */
    public boolean isProfanityFilter() {
        return profanityFilter;
    }
}
