package com.belviren.speech;

import com.belviren.client.util.StringUtils;

/**
 * Builder for constructing RecognizerConfig objects.
 * <p>
 * RecognizerConfig is immutable, and can only be set with this Builder.
 * </p>
 * <p>
 * To Create a config use:
 * 
 * <pre>
 * RecognizerConfig config = new RecognizerConfigBuilder().setApplicationId(&quot;your_app_id&quot;)
 *         .setRecognitionHint(&quot;your hint&quot;).build();
 * recognizer.start(config, listener);
 * </pre>
 * 
 * </p>
 * 
 */
@SuppressWarnings("PMD.TooManyFields")
public class RecognizerConfigBuilder {

    // Recognizer configuration variables

    String language = "en-US";
    /**
     * The default timeout equals the upper bound that setTimeout accepts.
     */
    int timeout = 55000;
    AudioMode audioMode = AudioMode.NORMAL;
    /**
     * Each builder creates its own default microphone source. PCM_AUTO passes create()'s null and
     * AMR checks.
     */
    AudioSource audioSource = AudioSource.create(AudioFormat.PCM_AUTO);
    /**
     * The default is non-blank, and setApplicationId rejects blank values, so the id is never
     * blank.
     */
    String applicationId = "vp_car_main";
    String clientId = null;
    String userId = null;
    String sessionId = null;
    int endOfSpeechTimeout = 2500;
    boolean endOfSpeechDetection = true;
    Capitalization capitalization = Capitalization.DEFAULT;
    String recognitionHint = null;
    int maxAlternatives = 0;
    boolean profanityFilter = true;

    /**
     * Arguments are (value, max, min), with max before min. Both bounds are inclusive, so
     * checkRange(t, 55000, 0) accepts 0 and 55000.
     */
    private void checkRange(int value, int max, int min) {
        if (value > max || value < min) {
            throw new IllegalArgumentException("Value must be between " + min + " and " + max);
        }
    }

    private void checkNotNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Value cannot be null");
        }
    }

    private void checkNotEmpty(String string) {
        if (StringUtils.isBlank(string)) {
            throw new IllegalArgumentException("Value cannot be null or empty");
        }
    }

    /**
     * Builds a new RecognizerConfig
     * 
     * @return Returns the new RecognizerConfig
     */
    public RecognizerConfig build() {
        // Each call takes a snapshot of the current values. The builder can be changed and reused
        // without affecting configs already built.
        return new RecognizerConfig(this);
    }

    /**
     * Selects the timeout period for the recognizer.
     * 
     * @param timeout Timeout in milliseconds
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if timeout is less than 0 or greater than 55 000
     *             milliseconds
     */
    public RecognizerConfigBuilder setTimeout(int timeout) {
        // The check throws before assignment, so a rejected value leaves the previous timeout in
        // place. Every setter returns this for chaining.
        checkRange(timeout, 55000, 0);
        this.timeout = timeout;
        return this;
    }

    /**
     * Set capitalization profile to use in recognition
     * 
     * @param capitalization One of the capitalization enums
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if capitalization is null
     */
    public RecognizerConfigBuilder setCapitalization(Capitalization capitalization) {
        checkNotNull(capitalization);
        this.capitalization = capitalization;
        return this;
    }

    /**
     * Selects the AudioMode (Normal, Car or Off)
     * 
     * @param audioMode AudioMode to use
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if audioMode is null
     */
    public RecognizerConfigBuilder setAudioMode(AudioMode audioMode) {
        checkNotNull(audioMode);
        this.audioMode = audioMode;
        return this;
    }

    /**
     * Selects the language to use
     * 
     * @param language IETF language tag
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if language is null
     */
    public RecognizerConfigBuilder setLanguage(String language) {
        // Only null is rejected. An empty string or a malformed tag is stored as given.
        checkNotNull(language);
        this.language = language;
        return this;
    }

    /**
     * Select if the recognizer should detect end of speech
     * 
     * @param endOfSpeechDetection True to enable end of speech detection and false to disable
     * @return Returns the builder
     */
    public RecognizerConfigBuilder setEndOfSpeechDetection(boolean endOfSpeechDetection) {
        this.endOfSpeechDetection = endOfSpeechDetection;
        return this;
    }

    /**
     * Select the maximum time the end of speech detection is allowed to run
     * 
     * @param endOfSpeechTimeout Timeout in milliseconds. The allowed range is 200 to 10000
     *            milliseconds.
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if endOfSpeechTimeout is less than 200 or greater than
     *             10000
     */
    public RecognizerConfigBuilder setEndOfSpeechTimeout(int endOfSpeechTimeout) {
        // Bounds are inclusive, so 200 and 10000 are both accepted.
        checkRange(endOfSpeechTimeout, 10000, 200);
        this.endOfSpeechTimeout = endOfSpeechTimeout;
        return this;
    }

    /**
     * Set the applicationId to use
     * 
     * @param applicationId The applicationId to use
     * @return Returns the builder
     * @throws IllegalArgumentException Thrown if applicationId is null or empty
     */
    public RecognizerConfigBuilder setApplicationId(String applicationId) {
        checkNotEmpty(applicationId);
        this.applicationId = applicationId;
        return this;
    }

    /**
     * Select if the recognizer should filter out profanity
     * 
     * @param profanityFilter True to enable the profanity filter; otherwise false
     * @return Returns the builder
     */
    public RecognizerConfigBuilder setProfanityFilter(boolean profanityFilter) {
        this.profanityFilter = profanityFilter;
        return this;
    }

    /**
     * Set the maximum number of alternatives to return.
     * 
     * @param maxAlternatives The allowed maximum number of alternatives. Negative values are ignored.
     * @return Returns the builder
     */
    public RecognizerConfigBuilder setMaxAlternatives(int maxAlternatives) {
        // Negative values are dropped silently and the previous value stays. Zero is accepted.
        if (maxAlternatives >= 0) {
            this.maxAlternatives = maxAlternatives;
        }
        return this;
    }

    /**
     * Set the recognition hint to control the recognition
     * 
     * @param hint The recognition hint; null is ignored
     * @return Returns the builder
     */
    public RecognizerConfigBuilder setRecognitionHint(String hint) {
        // Since null is ignored, a hint cannot be cleared back to null on this builder once set.
        if (hint != null) {
            this.recognitionHint = hint;
        }
        return this;
    }

}
