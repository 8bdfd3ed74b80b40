/*
 * Maps each grouping category's name string, not the enum constant, to the MusicLibrary projection
 * used to query it.
 */
package app.scm.data;

import java.util.HashMap;

final class CategoryKeyMap extends HashMap {

	CategoryKeyMap() {
		put(MediaCategory.PLAYLISTS.name(), MusicLibrary.PLAYLIST_PROJECTION);
		put(MediaCategory.ALBUM.name(), MusicLibrary.ALBUM_PROJECTION);
		put(MediaCategory.ARTIST.name(), MusicLibrary.ARTIST_PROJECTION);
		put(MediaCategory.KIESCAST.name(), MusicLibrary.CHANNEL_PROJECTION);
	}

}
