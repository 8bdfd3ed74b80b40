/*
 * Keeps the play list screen in step with the playback service. A playlist change moves the list
 * to the playing entry, refreshes the adapter and sends handler message 1. Playback start and stop
 * only refresh the adapter, and the other events are ignored.
 */
package app.scm.main.music;

import app.scm.service.PlaybackListener;

class PlayListServiceListener implements PlaybackListener
{
	final MusicPlayList playList;

	PlayListServiceListener( MusicPlayList playList )
	{
		this.playList = playList;
	}

	@Override
	public void onTrackCompleted()
	{
	}

	@Override
	public void onPlaylistChanged()
	{
		this.playList.changeListPosition( this.playList.listType );
		this.playList.dataList.getAdapter().notifyDataSetChanged();
		this.playList.handler.sendEmptyMessage( 1 );
	}

	@Override
	public void onProgress()
	{
	}

	@Override
	public void onPlaybackStarted()
	{
		this.playList.dataList.getAdapter().notifyDataSetChanged();
	}


	@Override
	public void onRepeatModeChanged()
	{
	}

	@Override
	public void onPlaybackStopped()
	{
		this.playList.dataList.getAdapter().notifyDataSetChanged();
	}

}
