/*
 * Maps each MediaCategory constant to the content URI its list is queried from, matching the keys
 * of CategoryLabelMap's projections.
 */
package app.scm.data;

import java.util.HashMap;

final class CategoryMenuMap extends HashMap {

	CategoryMenuMap() {
		put(MediaCategory.ALL, MusicLibrary.AUDIO_URI);
		put(MediaCategory.RECENTLY_PLAYED, MusicLibrary.AUDIO_URI);
		// MOST_PLAYED alone reads FILE_URI, while the other track categories read AUDIO_URI.
		put(MediaCategory.MOST_PLAYED, MusicLibrary.FILE_URI);
		put(MediaCategory.RECENTLY_ADDED, MusicLibrary.AUDIO_URI);
		put(MediaCategory.KIESCASTDOWNLOADED,
				MusicLibrary.PODCAST_EPISODE_URI);
		put(MediaCategory.MUSIC_FAVORITE, MusicLibrary.MUSIC_FAVORITE_URI);
		put(MediaCategory.PLAYLISTS, MusicLibrary.PLAYLISTS_URI);
		put(MediaCategory.ALBUM, MusicLibrary.ALBUMS_URI);
		put(MediaCategory.ARTIST, MusicLibrary.ARTISTS_URI);
		put(MediaCategory.KIESCAST, MusicLibrary.PODCAST_CHANNEL_URI);
	}
}
