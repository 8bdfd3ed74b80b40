package app.scm.main.voice;

import android.app.Activity;

import app.scm.service.PlaybackAction;

class StopMusicCallback implements CommandCallback {

	final Voice p;

	StopMusicCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();
		if (p.musicWasPlaying) {
			p.musicService.dispatchAction(PlaybackAction.STOP);
			p.musicWasPlaying = false;
		}
	}
}
