package app.scm.main.music;

import app.scm.service.PlaybackListener;

class SongListServiceListener implements PlaybackListener
{
	final MusicSongList songList;
	/**
	 * Set when the playing index lay outside the visible rows after the last playlist change;
	 * while it is set, start events skip the refresh.
	 */
	boolean scrolledAway;

	SongListServiceListener( MusicSongList songList )
	{
		this.songList = songList;
		this.scrolledAway = false;
	}

	@Override
	public void onTrackCompleted()
	{
	}

	@Override
	public void onPlaylistChanged()
	{
		// These callbacks lock this listener so scrolledAway is read and written one at a time.
		synchronized ( this )
		{
			// Scroll the list to the now-playing position
			int position = this.songList.musicService.getIndex();
			// Visibility is checked after scrolling. For example, index 40 with rows 35 to 45
			// visible leaves scrolledAway false.
			this.songList.scrollToPlaying();

			// Remember whether the playing item lies outside the visible rows
			if (( position >= this.songList.listView.getFirstVisiblePosition() ) &&
					( position <= this.songList.listView.getLastVisiblePosition() ))
			{
				this.scrolledAway = false;
			}
			else
			{
				this.scrolledAway = true;
			}
		}
	}

	@Override
	public void onProgress()
	{
		// The progress bar is redrawn only while playingPosition lies in the visible range, both
		// ends included.
		synchronized ( this )
		{
			// Check if the now-playing item is in the list window
			if (( this.songList.playingPosition >= this.songList.listView.getFirstVisiblePosition() ) &&
					( this.songList.playingPosition <= this.songList.listView.getLastVisiblePosition() ))
			{
				// Update the currently playing song's progress bar
				this.songList.updateProgressBar();
			}
		}
	}

	@Override
	public void onPlaybackStarted()
	{
		synchronized ( this )
		{
			// Only refresh the list while the playing item is visible
			if ( this.scrolledAway == false )
			{
				// The adapter is invalidated, not just notified of a change.
				this.songList.listSource.getAdapter().notifyDataSetInvalidated();
			}
		}
	}

	@Override
	public void onRepeatModeChanged()
	{
	}

	@Override
	public void onPlaybackStopped()
	{
		// Refresh the list
		this.songList.listSource.getAdapter().notifyDataSetInvalidated();
	}

}
