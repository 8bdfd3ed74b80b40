package com.belviren.client.recognition2;

/**
 * onEvent receives both EVENT_* codes and STATE_ERROR_* codes, usually on the notifier thread.
 * EVENT_UNINITIALIZED is delivered synchronously instead.
 */
public interface RecognitionListener {

	public void onEvent(int notification, Object payload);

	// values passed to onEvent with each notification code
	// payload parameters:
	//		notification=EVENT_RESULT
	//			payload is (ParseResult) response data
	//		notification=EVENT_SPEECH
	//			payload is (SpeechRange)

	// notification codes for onEvent()

	public static final int EVENT_UNINITIALIZED	= -1;
	/**
	 * Internal recorder command that NotifierThread never passes to listeners.
	 */
	public static final int EVENT_RECORD = 1000000;
	public static final int EVENT_ABORTED = -2;
	public static final int EVENT_STARTING = 1;
	public static final int EVENT_STARTED = 2;
	public static final int EVENT_SPEECH = 3;
	public static final int EVENT_STOPPED = 4;
	public static final int EVENT_WAITING = 5;
	public static final int EVENT_CONNECTING = 6;
	public static final int EVENT_SENDING = 7;
	public static final int EVENT_RECEIVING = 8;
	public static final int EVENT_RESULT = 9;
	public static final int EVENT_STOPPED_MAX = 10;

	// values for setState()

	public static final int STATE_ABORTED = 1000;
	/**
	 * These are manager states, not notifications, and describeState reports them as UNKNOWN.
	 */
	public static final int STATE_RECORDING = 0;

	// error codes

	public static final int STATE_ERROR_RECORDER = -5;
	/**
	 * Error codes are negative and must not collide with EVENT_* values, since both go through
	 * onEvent and describeState.
	 */
	public static final int STATE_ERROR_CONNECT = -3;
	public static final int STATE_ERROR_TIMEOUT = -4;
	public static final int STATE_ERROR_TOOSHORT = -6;
	public static final int STATE_ERROR_TOOLONG = -7;

}
