/*
 * Handles music shortcuts: column 0 shows the row's name and column 1 its description, with the
 * unknown string for blanks. Launching queries the music favorite behind the row's content id, and
 * MusicSelectCallback then opens the song list.
 */
package app.scm.main.shortcuts;

import app.scm.R;
import app.scm.data.AppCategory;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;

public class MusicHandler extends ShortCutHandler {
	final ShortCutsManager shortCutsManager;

	public MusicHandler(ShortCutsManager aManager, int slotCount, AppCategory mType) {
		super(aManager, slotCount, mType);
		shortCutsManager = aManager;
	}

	@Override
	public void load() {
	}

	@Override
	public int getIconResId(String contentId, int viewTag) {
		return R.drawable.shortcut_icon_music;
	}

	@Override
	public String getLabel(int viewTag, int colState) {
		String returnVal = "";
		switch (colState) {
		case 0:
			returnVal = data.getName(viewTag);
			break;
		case 1:
			returnVal = data.getDescription(viewTag);
			break;

		}
		if (returnVal == null || returnVal.equals("")) {
			returnVal = shortCutsManager.context.getString(R.string.unknown);
		}
		return returnVal;
	}

	@Override
	public boolean launch(RecordSet dataSource, int position) {
		// The MusicLibrary object is not kept; its result arrives only through the callback, so
		// launch always returns false.
		new MusicLibrary(shortCutsManager.context, MediaCategory.MUSIC_FAVORITE, dataSource.getContentId(position),
				new MusicSelectCallback(this));
		return false;
	}
}
