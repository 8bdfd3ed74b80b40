/*
 * On click, opens the song list screen for the all-songs screen's current source, passing the
 * source type name, source id and art URL as a three-element array to the parent stack activity.
 */
package app.scm.main.music;

import android.view.View;

import app.scm.common.ScmLocalActivity;
import app.scm.common.StackActivity;

class OpenSongListListener implements View.OnClickListener
{
	final MusicAllSongs allSongs;

	OpenSongListListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void onClick( View view )
	{
		// Open the SongList panel for the current source
		String  itemType  = this.allSongs.sourceType.name();
		String  filter    = this.allSongs.sourceId;
		String  imageUrl  = this.allSongs.artUrl;
		// The context must be a ScmLocalActivity whose parent is a StackActivity, or these casts
		// throw.
		StackActivity stackActivity = (StackActivity)((ScmLocalActivity)this.allSongs.context).getParent();
		stackActivity.pushActivityUnique( "app.scm", "app.scm.main.music.MusicSongList", new String[] {itemType, filter, imageUrl});
	}
}
