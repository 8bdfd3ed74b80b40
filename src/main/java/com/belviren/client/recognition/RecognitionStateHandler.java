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
		// Defaults apply to engine states that set nothing else: 102, informational type 2, no
		// extra text.
		int state = 102;
		int notification = 2;
		String extra = null;
		RecognizerController.LOG.debug("onNotifyRecognitionState: " + RecognitionManager.describeState(gotState) + " data: " + data);
		switch (gotState) {
		case -1:
		case 1:
			state = 100;
			break;
		case 2:
			state = 101;
			break;
                case 3:
                	state = 114;
                	// Event 3 must carry a SpeechRange; its length is passed on as text.
                	extra = String.valueOf(((SpeechRange)data).length);
                	break;
		case 4:
		case 6:
		case 7:
			state = 102;
			break;
		case 5:
		case 10:
			state = 103;
			break;
		case 8:
			state = 104;
			break;
		case 9:
			state = 112;
			ParseResult result = (ParseResult)data;
			// A ParseResult that is neither partial, with a result, nor complete is reported as a
			// network error (106, type 4).
			if (result.isPartial() || result.hasResult() || result.isComplete()) {
				// let it pass through
			} else {
				notification = 4;
				extra = "Network error";
				state = 106;
			}
			break;
		case -6:
			state = 109;
			extra = "Audio too short. Please try again.";
			notification = 4;
			break;
		case -5:
			notification = 4;
			extra = "Can't record.  Please try again.";
			state = 108;
			break;
		case -2:
			state = 105;
			extra = "Recognition stopped. Please try again.";
			notification = 3;
			break;
		case -4:
			state = 107;
			extra = "Timeout waiting for request";
			notification = 4;
			break;
		case -3:
			state = 106;
			extra = "Unable to connect";
			notification = 4;
			break;
		case -7:
			state = 110;
			extra = "Your message was too long.  Please try a shorter request.";
			notification = 3;
			break;
		default:
			RecognizerController.LOG.debug("unknown recognizer state " + gotState);
			extra = "unknown state " + gotState;
			// Unknown engine states keep type 2, so processRecStateEvent does not move the flow
			// for them.
			state = 200;
		}

		// The flow is updated first. For 112 that resets it to idle, so result and state listeners
		// are notified after the flow is already idle.
		this.controller.processRecStateEvent(state, notification, extra, data);
		
		// and send the message out to state listeners
		if (state == 112) {
			this.controller.notifyResultListeners((ParseResult)data);
		}
		this.controller.notifyStateListeners(state, notification, extra);
	}
}
