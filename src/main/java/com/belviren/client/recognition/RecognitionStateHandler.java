/*
 * Maps each recognition engine event code to a recognition state, a notification type and an
 * optional message. It then passes them to RecognizerController in a fixed order: flow handling
 * first, then the result listeners for state 112, then every state listener.
 */
package com.belviren.client.recognition;

import com.belviren.client.parse.ParseResult;
import com.belviren.client.recognition2.RecognitionListener;
import com.belviren.client.recognition2.RecognitionManager;
import com.belviren.client.recognition2.SpeechRange;

class RecognitionStateHandler implements RecognitionListener {

	final RecognizerController controller;

	RecognitionStateHandler(RecognizerController owner) {
		this.controller = owner;
	}
	
	@Override
	public void onEvent(int gotState, Object data) {
		// These defaults hold for any case that sets no values: state 102, type 2 and no message.
		// For a state outside processRecStateEvent's own cases, type 2 makes its default branch
		// send no flow event.
		int state = 102;
		int notification = 2;
		String extra = null;
		RecognizerController.LOG.debug("onNotifyRecognitionState: " + RecognitionManager.describeState(gotState) + " data: " + data);
		switch (gotState) {
		case EVENT_UNINITIALIZED:
		case EVENT_STARTING:
			state = 100;
			break;
		case EVENT_STARTED:
			state = 101;
			break;
                case EVENT_SPEECH:
                	state = 114;
                	// EVENT_SPEECH must carry a SpeechRange; its length is passed on as text.
                	extra = String.valueOf(((SpeechRange)data).length);
                	break;
		case EVENT_STOPPED:
		case EVENT_CONNECTING:
		case EVENT_SENDING:
			state = 102;
			break;
		case EVENT_WAITING:
		case EVENT_STOPPED_MAX:
			state = 103;
			break;
		case EVENT_RECEIVING:
			state = 104;
			break;
		case EVENT_RESULT:
			state = 112;
			ParseResult result = (ParseResult)data;
			// A result that is none of partial, non-empty or complete is reported as state 106
			// with type 4. The flow then gets event 3849, and the message is saved under setting
			// REC106.
			if (result.isPartial() || result.hasResult() || result.isComplete()) {
				// let it pass through
			} else {
				notification = 4;
				extra = "Network error";
				state = 106;
			}
			break;
		case STATE_ERROR_TOOSHORT:
			state = 109;
			extra = "Audio too short. Please try again.";
			notification = 4;
			break;
		case STATE_ERROR_RECORDER:
			notification = 4;
			extra = "Can't record.  Please try again.";
			state = 108;
			break;
		case EVENT_ABORTED:
			state = 105;
			extra = "Recognition stopped. Please try again.";
			notification = 3;
			break;
		case STATE_ERROR_TIMEOUT:
			state = 107;
			extra = "Timeout waiting for request";
			notification = 4;
			break;
		case STATE_ERROR_CONNECT:
			state = 106;
			extra = "Unable to connect";
			notification = 4;
			break;
		case STATE_ERROR_TOOLONG:
			state = 110;
			extra = "Your message was too long.  Please try a shorter request.";
			notification = 3;
			break;
		default:
			RecognizerController.LOG.debug("unknown recognizer state " + gotState);
			extra = "unknown state " + gotState;
			state = 200;
		}

		// The flow sees the event before any listener is told of it.
		this.controller.processRecStateEvent(state, notification, extra, data);
		
		// and send the message out to state listeners
		if (state == 112) {
			// State 112 stays set only for an EVENT_RESULT whose result passed the check above, so
			// data here is that ParseResult.
			this.controller.notifyResultListeners((ParseResult)data);
		}
		this.controller.notifyStateListeners(state, notification, extra);
	}
}
