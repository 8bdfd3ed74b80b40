package app.scm.main.voice;

import android.app.Activity;

import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.service.PlaybackAction;

class MusicSearchCallback implements CommandCallback {

	final Voice p;

	MusicSearchCallback(Voice parent) {
		this.p = parent;
	}

	@Override
	public void execute(String parameter) {

		((Activity) p.context).finish();
		if (parameter != null && !parameter.equals("")) {
			new MusicLibrary(p.context, MediaCategory.TITLE_SEARCH, parameter, p.recoService.getLocale().getLanguage(), new MusicSearchListener(MusicSearchCallback.this));
		} else {
			p.musicService.dispatchAction(PlaybackAction.PLAY);
		}
	}
}
