/*
 * Receives what the speech service forwards from its recognizer: state changes, transcripts,
 * warnings and errors with a message, and audio levels.
 */
package app.scm.service;

import com.belviren.speech.ErrorCode;
import com.belviren.speech.RecognizerState;
import com.belviren.speech.RecognizerWarning;
import com.belviren.speech.Transcript;

public interface RecoListener {
    public void onStatus(RecognizerState state);
    public void onResult(Transcript result);
    public void onWarning(RecognizerWarning warning, String message);
    public void onAudioLevel(float level);
    public void onError(ErrorCode error, String message);
}
