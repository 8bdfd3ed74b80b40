/*
 * When the list query reports a new count, starts playback on the all-songs screen and then
 * refreshes its track information; neither the count nor the loaded results are used.
 */
package app.scm.main.music;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

public class MusicAllSongsDataListener implements ListQueryListener
{
	final MusicAllSongs allSongs;

	public MusicAllSongsDataListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void onCountChanged( int count )
	{
		this.allSongs.startPlayback();
		// Update track information for current track
		this.allSongs.updateTrackInfo();
	}

	@Override
	public void onResultsLoaded( int count, RecordSet records )
	{
	}
}
