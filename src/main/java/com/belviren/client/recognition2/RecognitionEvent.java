package com.belviren.client.recognition2;

/**
 * One queued notification. type is an EVENT_* or error code, and payload depends on type.
 */
class RecognitionEvent {
	final RecognitionManager owner;
	int type;
	Object payload;
	/** The owner's recognition when this was queued; NotifierThread drops it once another has started. */
	final int sequence;

	RecognitionEvent(RecognitionManager owner, int type, Object payload) {
		this.owner = owner;
		this.sequence = owner.sequence;
		this.type = type;
		this.payload = payload;
	}
}
