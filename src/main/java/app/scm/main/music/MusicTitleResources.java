/*
 * A HashMap from MediaCategory to a two-int array, in which index 0 is 0 for every entry and index
 * 1 is the string resource of the category's title. The music lists read arrays of this shape with
 * [0] as the visible count and [1] as the title.
 */
package app.scm.main.music;

import app.scm.R;
import app.scm.data.MediaCategory;

import java.util.HashMap;

final class MusicTitleResources extends HashMap {

	/**
	 * KIESCAST and KIESCASTDOWNLOADED share the same title string.
	 */
	MusicTitleResources() {
		this.put(MediaCategory.ALL, new int[] {0, R.string.all_songs});
		this.put(MediaCategory.KIESCAST, new int[] {0, R.string.kiescast});
		this.put(MediaCategory.PLAYLISTS, new int[] {0, R.string.playlistab4});
		this.put(MediaCategory.RECENTLY_PLAYED, new int[] {0, R.string.recently_played});
		this.put(MediaCategory.MOST_PLAYED, new int[] {0, R.string.most_played});
		this.put(MediaCategory.RECENTLY_ADDED, new int[] {0, R.string.recently_added});
		this.put(MediaCategory.ALBUM, new int[] {0, R.string.albums_tab4});
		this.put(MediaCategory.ARTIST, new int[] {0, R.string.artistab4});
		this.put(MediaCategory.MUSIC_FAVORITE, new int[] {0, R.string.favourites_itab});
		this.put(MediaCategory.KIESCASTDOWNLOADED, new int[] {0, R.string.kiescast});
	}
}
