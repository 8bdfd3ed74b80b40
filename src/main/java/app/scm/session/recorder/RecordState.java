/*
 * Recorder lifecycle: IDLE, RECORDING, STOP_REQUESTED, STOPPING, then back to IDLE.
 */
package app.scm.session.recorder;

enum RecordState {
    IDLE, RECORDING, STOP_REQUESTED, STOPPING;
}
