package app.scm.main.music;

import android.os.Message;

import app.scm.data.ListQueryListener;
import app.scm.data.MediaCategory;
import app.scm.data.RecordSet;

public class SongListDataListener implements ListQueryListener
{
	final MusicSongList songList;

	public SongListDataListener( MusicSongList songList )
	{
		this.songList = songList;
	}

	@Override
	public void onCountChanged( int count )
	{
		if ( count > 0 )
		{
			// For ARTIST lists, the top bar's title becomes the artist of row 0. A null holder or
			// top bar skips this step.
			if ( this.songList.listType == MediaCategory.ARTIST)
			{
				this.songList.songAdapter = this.songList.app.getMainActivityHolder();
				if (this.songList.songAdapter != null )
				{
					if (this.songList.songAdapter.getTopBar() != null)
					{
						// sectionInfo[0] is the visible count given to setInfoType, as StackActivity gives it.
						int[] sectionInfo = (int[])Music.SECTION_INFO.get( this.songList.listType);
						this.songList.songAdapter.getTopBar().setInfoType(sectionInfo[0], this.songList.listSource.getArtist(0));
					}
				}
			}

			// If music is already playing, the list only scrolls. Otherwise a new playlist starts
			// at index 0; a clone failure is printed, and message 1 is still sent.
			if ( this.songList.musicService.isPlaying() )
			{
				this.songList.scrollToPlaying();
			}
			else
			{
				// Start the new playlist in the media service
				try
				{
					this.songList.musicService.setPlaylist( this.songList.listSource, 0, true, this.songList.serviceListener );
				}
				catch ( CloneNotSupportedException exc )
				{
					exc.printStackTrace();
				}
			}

			this.songList.handler.sendEmptyMessage( 1 );
		}
		else
		{
			// no items to display
			int[] sectionInfo = (int[])Music.SECTION_INFO.get( this.songList.listType );
			// An empty result sends message 1 with arg1 0, arg2 the row count, and the list type's
			// empty text.
			Message message = Message.obtain( this.songList.handler, 1, 0, this.songList.listSource.getCount(), this.songList.getString( sectionInfo[1] ));
			this.songList.handler.sendMessage( message );
		}
	}

	@Override
	public void onResultsLoaded( int count, RecordSet records )
	{
	}
}
