/*
 * Base for a synchronized recording flow whose state is an int code. A subclass maps events to new
 * states in handleEvent through changeState, then calls enactState to run the FlowListener
 * callback for the new state. The error fields carry a failure's details to the listener when the
 * flow enters the fail state.
 */
package com.belviren.client.flow;

import com.belviren.client.logging.Logger;

public abstract class FlowStateMachine {
	protected final static Logger log = Logger.getLogger(FlowStateMachine.class);
	
	/**
	 * Written by changeState under the object lock; volatile so that unsynchronized reads see the
	 * latest value.
	 */
	protected volatile int state = FLOW_STATE_IDLE;
	
	/**
	 * Set before a move to FLOW_STATE_FAIL; enactState then passes all three to listener.onError.
	 */
	protected String errorMessage = null;
	protected int errorCategory;
	protected int errorCode;

	protected final FlowListener listener;

	/** State Machine States **/
	public static final int FLOW_STATE_IDLE = 0x101;
	/**
	 * These two literals set the sign bit, so both states are negative ints.
	 */
	public static final int FLOW_STATE_FAIL = 0xfffffef6;
	public static final int FLOW_STATE_INVALID_TRANSITION = 0xfffffef5;
	public static final int FLOW_STATE_WAITING_FOR_BEGIN_RECORDING = 0x105;
	public static final int FLOW_STATE_WAITING_FOR_STOP_RECORDING = 0x107;
	public static final int FLOW_STATE_WAITING_FOR_RECORDED = 0x137;
	public static final int FLOW_STATE_WAITING_FOR_RESULTS = 0x108;

	/** Event IDs **/
	public static final int FLOW_EVENT_ASR_ERROR = 0xf09;
	public static final int FLOW_EVENT_RECORDING_STARTED = 0xf07;
	public static final int FLOW_EVENT_RECORDED = 0xf08;
	public static final int FLOW_EVENT_ASR_KEY_UP = 0xf02;
	public static final int FLOW_EVENT_ASR_RESULTS = 0xf0a;
	public static final int FLOW_EVENT_ASR_KEY_DOWN = 0xf01;
	public static final int FLOW_EVENT_ASR_WARNING = 0xf0b;
	public static final int FLOW_EVENT_ABORT = 0xf03;

	/** Error Categories **/
	public static final int FAILURE_CATEGORY_ASR = 4;

	/**
	 * Maps a state code to its constant name for logging; an unknown code such as 5 gives
	 * "--INVALID STATE: 5--".
	 */
	public static String stateName(int foo) {
		switch (foo) {
		case FLOW_STATE_INVALID_TRANSITION:
			return "FLOW_STATE_INVALID_TRANSITION";
		case FLOW_STATE_FAIL:
			return "FLOW_STATE_FAIL";
		case FLOW_STATE_IDLE:
			return "FLOW_STATE_IDLE";
		case FLOW_STATE_WAITING_FOR_STOP_RECORDING:
			return "FLOW_STATE_WAITING_FOR_STOP_RECORDING";
		case FLOW_STATE_WAITING_FOR_RESULTS:
			return "FLOW_STATE_WAITING_FOR_RESULTS";
		case FLOW_STATE_WAITING_FOR_BEGIN_RECORDING:
			return "FLOW_STATE_WAITING_FOR_BEGIN_RECORDING";
		case FLOW_STATE_WAITING_FOR_RECORDED:
			return "FLOW_STATE_WAITING_FOR_RECORDED";
		}
		return "--INVALID STATE: " + foo + "--";
	}

	public static String eventName(int foo) {
		switch (foo) {
		case FLOW_EVENT_ASR_ERROR:
			return "FLOW_EVENT_ASR_ERROR";
		case FLOW_EVENT_RECORDING_STARTED:
			return "FLOW_EVENT_RECORDING_STARTED";
		case FLOW_EVENT_RECORDED:
			return "FLOW_EVENT_RECORDED";
		case FLOW_EVENT_ASR_KEY_UP:
			return "FLOW_EVENT_ASR_KEY_UP";
		case FLOW_EVENT_ASR_RESULTS:
			return "FLOW_EVENT_ASR_RESULTS";
		case FLOW_EVENT_ASR_KEY_DOWN:
			return "FLOW_EVENT_ASR_KEY_DOWN";
		case FLOW_EVENT_ASR_WARNING:
			return "FLOW_EVENT_ASR_WARNING";
		case FLOW_EVENT_ABORT:
			return "FLOW_EVENT_ABORT";
		}
		return "--INVALID EVENT: " + foo + "--";
	}

	protected FlowStateMachine(final FlowListener listener) {
		this.listener = listener;
	}
	
	public abstract boolean handleEvent(final int event);

	protected synchronized void onIdle() {
		
	}
	
	/**
	 * Logs every call, but onIdle runs only on a real change into idle, so repeated resets don't
	 * repeat it. The state is assigned after the hook, so onIdle still sees the old state.
	 */
	protected synchronized void changeState(final int to) {
		log.debug("state change, old: " + stateName(state) + " new: " + stateName(to));
		if (state != to) {
			if (to == FLOW_STATE_IDLE) {
				onIdle();
			}
		}
		state = to;
	}

	public synchronized String getErrorMessage() {
		return errorMessage;
	}

	public synchronized int getErrorCategory() {
		return errorCategory;
	}

	public synchronized int getErrorCode() {
		return errorCode;
	}
	
	public synchronized int getState() {
		return state;
	}

	/**
	 * True for the three states with no recording in progress, which are the states where
	 * RecognizerFlow accepts key down.
	 */
	public synchronized boolean isIdleOrFailed() {
		return state == FLOW_STATE_FAIL || state == FLOW_STATE_IDLE || state == FLOW_STATE_INVALID_TRANSITION;
	}
	
	/**
	 * Goes through changeState, so onIdle runs, but it does not call enactState, so the listener's
	 * reset is not invoked.
	 */
	public synchronized void resetToIdle() {
		log.debug("Setting flow state to idle");
		changeState(FlowStateMachine.FLOW_STATE_IDLE);
	}

	/**
	 * Runs the listener callback for the current state. WAITING_FOR_RESULTS has no case, so
	 * entering it calls nothing; each getState call takes the lock separately.
	 */
	protected void enactState() {
		log.debug("enactNewState, newState: " + stateName(getState()));
		switch (getState()) {

		case FlowStateMachine.FLOW_STATE_WAITING_FOR_BEGIN_RECORDING:
			listener.startRecording();
			break;
			
		case FlowStateMachine.FLOW_STATE_WAITING_FOR_STOP_RECORDING:
			listener.stopRecording();
			break;
			
		case FlowStateMachine.FLOW_STATE_WAITING_FOR_RECORDED:
			listener.processRecording();
			break;
			
		case FlowStateMachine.FLOW_STATE_IDLE:
		case FlowStateMachine.FLOW_STATE_INVALID_TRANSITION:
			listener.reset();
			break;
			
		// reset is called first, then onError is delivered with the stored message, code and
		// category.
		case FlowStateMachine.FLOW_STATE_FAIL:
			listener.reset();
			listener.onError(getErrorMessage(), getErrorCode(), getErrorCategory());
			break;
		}
	}

	/**
	 * Hook that RecognizerFlow calls when results arrive, just before it returns to idle.
	 */
	protected synchronized void onResultsReceived() {
	}
	
	@Override
	public String toString() {
		return getClass().getName() + ": curState: " + stateName(getState());
	}		
}
