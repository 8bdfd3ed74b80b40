package app.scm.main.voice;

import app.scm.data.ListQueryListener;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;

class MusicSearchListener implements ListQueryListener {

	final MusicSearchCallback c;

	MusicSearchListener(MusicSearchCallback parent) {
		this.c = parent;
	}

	@Override
	public void onCountChanged(int count) {
	}

	@Override
	public void onResultsLoaded(int count, RecordSet result) {

		if (count > 0) {
			MusicLibrary musicRecords = (MusicLibrary) result;

			MusicService mService = (MusicService) MusicService.getAppContext();
			if (mService.getMusicList() != null && mService.getCurrentItemName().equals(musicRecords.getId(0))) {
				if (!mService.isPlaying()) {
					mService.dispatchAction(PlaybackAction.PLAY);
				}
			}
			c.p.main.openActivityWithData("app.scm", "app.scm.main.music.MusicAllSongs", 1, new String[] { musicRecords.getType().name(), musicRecords.getItemId(), musicRecords.getId(0), null });
		}
	}
}
