/*
 * Media categories; several of them key the music library URI and projection maps.
 */
package app.scm.data;

public enum MediaCategory {
	PLAYLISTS, ALL, ARTIST, ALBUM, POTCAST, RECENTLY_PLAYED, MOST_PLAYED, RECENTLY_ADDED, KIESCAST, KIESCASTDOWNLOADED, LATEST_KIESCAST, MUSIC_FAVORITE, TITLE_SEARCH
}
