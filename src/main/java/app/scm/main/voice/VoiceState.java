package app.scm.main.voice;

enum VoiceState {

	REQUESTED, STARTED, FINISHED, RETRY_REQUESTED, CANCELED
};
