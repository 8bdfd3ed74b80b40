/*
 * Relays the flow state machine's callbacks to the owning RecognizerController: starting records
 * the current target's audio request, processRecording stops the recorder, and reset cancels
 * recognition in the engine.
 */
package com.belviren.client.recognition;

import com.belviren.client.flow.FlowListener;

class RecordingListener implements FlowListener {

	final RecognizerController controller;

	RecordingListener(RecognizerController owner) {
		this.controller = owner;
	}

	@Override
	public void startRecording() {
		RecognizerController.LOG.debug("startRecording");
		controller.startRecording();
	}

        /**
         * Error state indicates a failure has occurred and notifies the state listeners.
         */
        @Override
        public void onError(String message, int recState, int notification) {
		// Only type 4 errors reach the state listeners; errors of any other type are dropped here.
		if (notification == 4) {
			controller.notifyStateListeners(recState, notification, message);
		}
	}

	@Override
	public void stopRecording() {
        }

	@Override
	public void processRecording() {
		RecognizerController.LOG.debug("stopRecording");
		controller.stopRecording();
	}

	@Override
	public void reset() {
		RecognizerController.LOG.debug("abortRecognition");
		controller.engine.cancelRecognition();
	}

}
