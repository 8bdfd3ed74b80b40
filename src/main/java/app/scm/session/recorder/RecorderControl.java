package app.scm.session.recorder;

/**
 * The control a SessionRouter hands out under the name "RecordControl". Recorder is the one
 * implementation; callers cast to it.
 */
public interface RecorderControl {
}
