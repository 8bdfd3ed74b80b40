package app.scm.data;

import java.util.HashMap;

/**
 * Maps the names of the grouping categories to their content uris.
 */
final class CategoryIdMap extends HashMap {

	/**
	 * Keys are name() strings, so get with the enum value itself returns null.
	 */
	CategoryIdMap() {
		put(MediaCategory.PLAYLISTS.name(), MusicLibrary.PLAYLISTS_URI);
		put(MediaCategory.ALBUM.name(), MusicLibrary.ALBUMS_URI);
		put(MediaCategory.ARTIST.name(), MusicLibrary.ARTISTS_URI);
		put(MediaCategory.KIESCAST.name(), MusicLibrary.PODCAST_CHANNEL_URI);
	}

}
