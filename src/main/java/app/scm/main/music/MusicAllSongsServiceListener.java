/*
 * Forwards playback service events to the all-songs screen. Track completion and playlist changes
 * refresh the playing display, and a playlist change also refreshes the shuffle state. Progress,
 * start, stop and repeat-mode events each update their matching display.
 */
package app.scm.main.music;

import app.scm.service.PlaybackListener;

class MusicAllSongsServiceListener implements PlaybackListener
{
	final MusicAllSongs allSongs;

	MusicAllSongsServiceListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void onTrackCompleted()
	{
		this.allSongs.showPlaying();
	}

	@Override
	public void onPlaylistChanged()
	{
		this.allSongs.showPlaying();
		this.allSongs.updateShuffleState();
	}

	@Override
	public void onProgress()
	{
		this.allSongs.updateProgress();
	}

	@Override
	public void onPlaybackStarted()
	{
		this.allSongs.updatePlayState();
	}

	@Override
	public void onRepeatModeChanged()
	{
		this.allSongs.updateRepeatState();
	}

	@Override
	public void onPlaybackStopped()
	{
		this.allSongs.showStopped();
	}
}
