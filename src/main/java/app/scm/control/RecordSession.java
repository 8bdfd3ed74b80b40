/*
 * Declares what a recording session exposes beyond Session: sample rate and frame size, audio and
 * raw input streams plus a debug output stream, stopping, a session id, per-topic labels, string
 * parameters, and listeners for encoded results and session events.
 */
package app.scm.control;

import app.scm.session.SessionListener;
import com.belviren.client.util.BufferAccessStream;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public interface RecordSession extends Session {
    public int getSampleRate();
    public int getFrameSize();
    public InputStream getAudioStream() throws IOException;
    public InputStream getRawStream() throws IOException;
    public DataOutputStream getDebugStream() throws IOException;
    public void stopRecording();
    public void setSessionId(String sessionId);
    public String getSessionId();
    public String getLabel(int topic);
    public String getAltLabel(int topic);
    public void setParameter(String key, String val);
    public void setResultListener(BufferAccessStream listener);
    public void setEventListener(SessionListener listener);
}
