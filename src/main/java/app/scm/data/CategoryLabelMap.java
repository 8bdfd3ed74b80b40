/*
 * Keys are MediaCategory constants, so lookups must pass the constant and not its name. ALL,
 * RECENTLY_PLAYED, MOST_PLAYED and RECENTLY_ADDED share TRACK_PROJECTION, while the other
 * categories each get their own projection.
 */
package app.scm.data;

import java.util.HashMap;

/**
 * Maps each category to the projection used when querying it.
 */
final class CategoryLabelMap extends HashMap {

	CategoryLabelMap() {
		put(MediaCategory.ALL, MusicLibrary.TRACK_PROJECTION);
		put(MediaCategory.RECENTLY_PLAYED, MusicLibrary.TRACK_PROJECTION);
		put(MediaCategory.MOST_PLAYED, MusicLibrary.TRACK_PROJECTION);
		put(MediaCategory.RECENTLY_ADDED, MusicLibrary.TRACK_PROJECTION);
		put(MediaCategory.KIESCASTDOWNLOADED, MusicLibrary.EPISODE_PROJECTION);
		// MUSIC_FAVORITE uses CHANNEL_FULL_PROJECTION; only KIESCAST uses CHANNEL_PROJECTION.
		put(MediaCategory.MUSIC_FAVORITE, MusicLibrary.CHANNEL_FULL_PROJECTION);
		put(MediaCategory.PLAYLISTS, MusicLibrary.PLAYLIST_PROJECTION);
		put(MediaCategory.ALBUM, MusicLibrary.ALBUM_PROJECTION);
		put(MediaCategory.ARTIST, MusicLibrary.ARTIST_PROJECTION);
		put(MediaCategory.KIESCAST, MusicLibrary.CHANNEL_PROJECTION);
	}

}
