package app.scm.main.voice;

import app.scm.main.OnActionListener;

class MusicReadyCallback implements OnActionListener {

	final Voice p;

	MusicReadyCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void onAction() {
		if (p.state == VoiceState.REQUESTED || p.state == VoiceState.RETRY_REQUESTED) {
			p.recoService.startRecognition();
			p.state = VoiceState.STARTED;
		} else if (p.state == VoiceState.CANCELED) {
			p.finish();
		}
	}
}
