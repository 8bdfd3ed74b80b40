/*
 * Drives push-to-talk recognition. Key down from a resting state starts recording, and the
 * recording-started event then waits for key up. Key up waits for the recorded audio, which waits
 * for results, and results or a warning return the flow to idle. Errors and aborts force idle, and
 * every entry into idle releases audio focus through onIdle.
 */
package com.belviren.client.flow;

import android.content.Context;

import com.belviren.client.app.AppContext;
import com.belviren.client.audio.AudioFocusHandler;
import com.belviren.client.logging.Logger;

public class RecognizerFlow extends FlowStateMachine {
	protected final static Logger log2 = Logger.getLogger(RecognizerFlow.class);
	/**
	 * Created when the flow is constructed, so AppContext must already hold a context.
	 */
	AudioFocusHandler audioFocus = AudioFocusHandler.create((Context) AppContext.getInstance().getContext());

	public RecognizerFlow(FlowListener listener) {
		super(listener);
	}

	protected boolean usesAudioFocus() {
		return true;
	}

	@Override
	public synchronized boolean handleEvent(final int event) {
		log2.debug("process event: " + eventName(event));
		log2.debug("    cur state: " + stateName(state));

		boolean handled = false;
		int startState = getState();

		// An ASR error resets the flow to idle immediately, whatever the
		// current state; the event itself is not reported as handled.
		if (event == FlowStateMachine.FLOW_EVENT_ASR_ERROR) {
			changeState(FLOW_STATE_IDLE);
			// Only a real change enacts the state, so an error while the flow is already idle does
			// not call listener.reset again.
			if (startState != state) {
				enactState();
			}
			return handled;
		}

		switch (state) {
			case FLOW_STATE_INVALID_TRANSITION:
			case FLOW_STATE_FAIL:
			case FLOW_STATE_IDLE:
				switch (event) {
					case FLOW_EVENT_ASR_KEY_DOWN:
						changeState(FLOW_STATE_WAITING_FOR_BEGIN_RECORDING);
						handled = true;
						break;
				}

				break;

			case FLOW_STATE_WAITING_FOR_BEGIN_RECORDING:
				switch (event) {
					case FLOW_EVENT_ASR_KEY_UP:
						// Key up before recording starts fails the flow. handled stays false here,
						// but the state change makes it true below, so the listener gets reset and
						// then onError with code 109 and category 4.
						failAudioTooShort();
						break;

					case FLOW_EVENT_RECORDING_STARTED:
						changeState(FLOW_STATE_WAITING_FOR_STOP_RECORDING);
						handled = true;
						break;
				}
				break;

			case FLOW_STATE_WAITING_FOR_STOP_RECORDING:
				switch (event) {
					case FLOW_EVENT_ASR_KEY_UP:
						changeState(FLOW_STATE_WAITING_FOR_RECORDED);
						handled = true;
						break;
				}

				break;

			case FLOW_STATE_WAITING_FOR_RECORDED:
				switch (event) {
					case FLOW_EVENT_RECORDED:
						changeState(FLOW_STATE_WAITING_FOR_RESULTS);
						handled = true;
						break;
				}
				break;

			case FLOW_STATE_WAITING_FOR_RESULTS:
				switch (event) {
					case FLOW_EVENT_ASR_ERROR:
					case FLOW_EVENT_ASR_WARNING:
						changeState(FLOW_STATE_IDLE);
						handled = true;
						break;

					case FLOW_EVENT_ASR_RESULTS:
						onResultsReceived();
						changeState(FLOW_STATE_IDLE);
						handled = true;
						break;
				}

				break;

			default:
				break;
		}

		// Abort is applied after the switch and overrides any transition the switch made.
		if (event == FlowStateMachine.FLOW_EVENT_ABORT) {
			changeState(FLOW_STATE_IDLE);
		}

		// Any state change counts as handled, which covers abort and failAudioTooShort.
		if (startState != state) {
			handled = true;
		}

		if (handled) {
			enactState();
		}

		return handled;
	}

	@Override
	protected void onIdle() {
		super.onIdle();
		if (usesAudioFocus()) {
			audioFocus.abandonFocus();
		}
	}

	protected void failAudioTooShort() {
		errorMessage = "Audio too short. Please try again.";
		errorCategory = FlowStateMachine.FAILURE_CATEGORY_ASR;
		errorCode = 109;
		changeState(FLOW_STATE_FAIL);
	}
}
