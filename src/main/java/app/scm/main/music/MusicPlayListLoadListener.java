/*
 * Reacts to the play list query finishing by passing the count to setPosition and then choosing a
 * row. With no results, or in add mode, it sends handler message 1 carrying 0, the data list
 * count, and the string named by the section's SECTION_INFO[1]. Otherwise, while the service is
 * playing, the list moves to the playing entry. When it is not playing, firstIndex is selected and
 * its song list opened, and empty message 1 is then sent.
 */
package app.scm.main.music;

import android.os.Message;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class MusicPlayListLoadListener implements ListQueryListener
{
	final MusicPlayList playList;

	MusicPlayListLoadListener( MusicPlayList playList )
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
		this.playList.setPosition( count );

		if (( count <= 0 ) || (this.playList.addMode))
		{
			int[] sectionInfo = (int[])Music.SECTION_INFO.get( this.playList.listType );
			Message message = Message.obtain( this.playList.handler, 1, 0, this.playList.dataList.getCount(), this.playList.getString( sectionInfo[1] ));
			this.playList.handler.sendMessage( message );
		}
		else
		{
			if (this.playList.musicService.isPlaying())
				this.playList.changeListPosition( this.playList.listType );

			else {
				String subtitleText = this.playList.getSubtitle();
				// Without a subtitle, the id of the row at firstIndex becomes the song list
				// filter.
				if (subtitleText == null) {
					subtitleText = this.playList.dataList.getId(this.playList.firstIndex);
				}

				// Select the first item and open its song list
				this.playList.selectedIndex = this.playList.firstIndex;
				this.playList.openSongList( this.playList.context, this.playList.listType, subtitleText, this.playList.firstIndex );
			}
			this.playList.handler.sendEmptyMessage( 1 );
		}
	}
}
