package app.scm.service;

import com.belviren.speech.k;

/**
 * Receives the recognizer events that VoiceRecoService forwards.
 */
public interface RecoListener {
    public void onStatus(com.belviren.a.a.j state);
    public void onResult(com.belviren.a.a.i result);
    public void onWarning(k warning, String message);
    public void onAudioLevel(float level);
    public void onError(com.belviren.a.a.g error, String message);
}
