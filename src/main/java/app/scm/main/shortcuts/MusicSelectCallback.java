/*
 * Opens the song list for a launched music shortcut once its query answers, passing the first
 * row's type and content id.
 */
package app.scm.main.shortcuts;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class MusicSelectCallback implements ListQueryListener {
	final MusicHandler owner;

	MusicSelectCallback(MusicHandler mMusicHandler) {
		super();
		this.owner = mMusicHandler;
	}

	@Override
	public void onCountChanged(int newCount) {
		// nop
	}

	@Override
	public void onResultsLoaded(int startIndex, RecordSet result) {
		// Only row 0 is read, so the result must hold at least one row.
		String name = result.getType(0);
		String value = result.getContentId(0);
		((StackActivity) ((BaseDetailActivity) owner.shortCutsManager.context).getParent()).pushActivityUnique(
				"app.scm", "app.scm.main.music.MusicSongList", new String[] { name, value, null });
	}
}
