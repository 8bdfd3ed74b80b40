/*
 * Callbacks that FlowStateMachine.enactState invokes for the state the flow has just entered.
 */
package com.belviren.client.flow;

public interface FlowListener {
	public void startRecording();
	public void stopRecording();
	public void processRecording();
	public void reset();
    public void onError(final String msg, final int code, final int category);
}
