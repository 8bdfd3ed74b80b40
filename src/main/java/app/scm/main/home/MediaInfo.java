package app.scm.main.home;

/**
 * What Home's music row plays: the playlist id, the audio id and the position in the list.
 * Empty ids mean nothing is known yet.
 */
class MediaInfo {

	String playlistId;
	String audioId;
	String position;

	MediaInfo(String playlistId, String audioId, String position) {
		this.playlistId = playlistId;
		this.audioId = audioId;
		this.position = position;
	}
}
