/*
 * Thread that runs one task for a manager. It marks the manager busy, passes taskType to the state
 * listener and then reports the manager's current result with RESULT_OK. Any exception reports
 * RESULT_ERROR with null data, and the finally block puts the status back to idle.
 */
package app.scm.common.api.sns;

public class SnsWorker extends Thread {
    final SnsManager manager;
    public SnsCallback callback;
    public StateListener stateListener;
    public int taskType;
    
    public SnsWorker(SnsManager manager, int taskType, SnsCallback callback, StateListener listener) {
        super();
        this.manager = manager;
        this.taskType = taskType;
        this.callback = callback;
        this.stateListener = listener;
    }
    
    @Override
    public void run() {

        try {
            manager.markBusy();
            stateListener.onStateChange(taskType);
            callback.onResult(SnsManager.RESULT_OK, manager.result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onResult(SnsManager.RESULT_ERROR, null);
        } finally {
            manager.markIdle();
        }
    }
}
