package com.belviren.client.recognition2;

/**
 * One queued notification. type is an EVENT_* or error code, and payload depends on type.
 */
class RecognitionEvent {
	final RecognitionManager owner;
	int type;
	Object payload;

	RecognitionEvent(RecognitionManager owner, int type, Object payload) {
		this.owner = owner;
		this.type = type;
		this.payload = payload;
	}
}
