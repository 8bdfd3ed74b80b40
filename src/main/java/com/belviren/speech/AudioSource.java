package com.belviren.speech;

import java.io.InputStream;

/**
 * AudioSource describes the source of the audio to be recognized
 *
 */
public class AudioSource {

    /**
     * Instances come only from create(), which sets just the format. A source built there has no
     * file path or stream, so isEmpty() reports true.
     */
    private AudioSource() {

    }

    private String filePath = null;         // Filename of the audio source (can be null)
    private InputStream inputStream = null; // Inputstream to the audio source (can be null)
    private AudioFormat format = null;      // Audio format of the audio source


    /**
     * Creates an AudioSource to stream audio from the microphone
     * 
     * @param format The format of the audiodata
     * @return Returns an new AudioSource object
     * @throws IllegalArgumentException Thrown if:
     *          <ul>
     *          <li>format is null</li>
     *          <li>format is AudioFormat.AMR (not supported by microphone)
     *          </ul>
     */
    public static AudioSource create(AudioFormat format) {
        if(format == null) {
            throw new IllegalArgumentException("format parameter cannot be null!");
        }
        // Rejecting AMR here means isAmr() is false for every source built by create().
        if (format == AudioFormat.AMR) {
            throw new IllegalArgumentException("AMR format not supported for Microphone source");
        }
        AudioSource result = new AudioSource();
        result.format = format;
        return result;
    }

    /**
     * @return Returns true if the AudioSource is not set
     */
    public boolean isEmpty() {
        // Only the file path and stream count. The format does not affect emptiness.
        return (filePath == null && inputStream == null);
    }

    /**
     * @return Returns true if the AudioSource has a set filename
     */
    public boolean hasFilePath() {
        return (filePath != null);
    }

    /**
     * @return Returns true if the AudioSource has a set InputStream object
     */
    public boolean hasInputStream() {
        return (inputStream != null);
    }

    /**
     * @return Returns true if the AudioSource is in the AudioFormat.AMR format; otherwise false
     */
    public boolean isAmr() {
        return format == AudioFormat.AMR;
    }

    /**
     * @return Returns the format of the AudioSource
     */
	public AudioFormat getFormat() {
		return format;
	}

    /**
     * @return Returns the filename of the AudioSource
     */
	public String getFilePath() {
		return filePath;
	}

    /**
     * @return Returns the inputstream of the AudioSource
     */
	public InputStream getInputStream() {
		return inputStream;
	}
}
