/*
 * When the query returns at least one record, hands the results to the playback service as its
 * playlist, named by record 0's item id, marks playingFound and sends handler message 1. Empty
 * results change nothing.
 */
package app.scm.main.music;

import app.scm.data.ListQueryListener;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;

class PlayListUpdateListener implements ListQueryListener
{
	final MusicPlayList playList;

	PlayListUpdateListener( MusicPlayList playList )
	{
		this.playList = playList;
	}

	@Override
	public void onCountChanged( int count )
	{
	}

	@Override
	public void onResultsLoaded( int count, RecordSet records )
	{
		if ( count > 0 )
		{
			// The cast requires the record set to be a MusicLibrary.
			MusicLibrary library = (MusicLibrary)records;

			// Set the media service playlist in-place
			try
			{
				this.playList.musicService.setPlaylistByTitle( library, records.getItemId( 0, library.getType() ),
						true, this.playList.playbackListener );
				this.playList.playingFound = true;
			}
			catch ( CloneNotSupportedException exc )
			{
				exc.printStackTrace();
			}

			// Update the UI to show the currently playing track
			this.playList.handler.sendEmptyMessage( 1 );
		}
	}
}
