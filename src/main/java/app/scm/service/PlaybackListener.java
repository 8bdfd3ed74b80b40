/*
 * Callbacks that MusicService and its PlaybackHandler use to report playback, progress and list
 * changes.
 */
package app.scm.service;

public interface PlaybackListener {

	public void onPlaybackStarted();
	public void onPlaybackStopped();
	public void onTrackCompleted();
	public void onProgress();
	public void onPlaylistChanged();
	public void onRepeatModeChanged();
}
