package app.scm.common.api.sns;

/**
 * SnsWorker passes its taskType as the state.
 */
public interface StateListener {
    
    /**
     * State change callback for identifying request types.
     */
    void onStateChange(int state);
}
