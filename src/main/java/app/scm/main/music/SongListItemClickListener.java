/*
 * On a song row tap, opens the all-songs screen through the parent stack activity with four
 * strings: the list source's type name, its item id, the tapped row's item id and an art URL. The
 * art URL is autoPlayFlag, except for KIESCASTDOWNLOADED lists, where it is looked up from the
 * row's channel id.
 */
package app.scm.main.music;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;

class SongListItemClickListener implements AdapterView.OnItemClickListener
{
	final MusicSongList songList;

	SongListItemClickListener( MusicSongList songList )
	{
		this.songList = songList;
	}

	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
	{
		// itemType holds the tapped row's item id, which is passed as the third string.
		String itemType = this.songList.listSource.getItemId( position, this.songList.listSource.getType());
		String artUrl = this.songList.autoPlayFlag;
		if ( this.songList.listType.equals( MediaCategory.KIESCASTDOWNLOADED ) )
		{
			// Retrieve the channel Id and use it to get the channel artwork URI
			String channelId = this.songList.listSource.getChannelId( position );
			artUrl = MediaQueries.getImageUrl( this.songList.context, channelId );
		}
		this.songList.hostActivity = (StackActivity)((BaseDetailActivity)this.songList.context).getParent();
		this.songList.hostActivity.pushActivityUnique( "app.scm", "app.scm.main.music.MusicAllSongs",
				new String[] {this.songList.listSource.getType().name(), this.songList.listSource.getItemId(), itemType, artUrl });
	}
}
