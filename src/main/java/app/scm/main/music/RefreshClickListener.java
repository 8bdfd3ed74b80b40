/*
 * Click listener that opens the volume popup on the all-songs screen; the clicked view is not
 * used.
 */
package app.scm.main.music;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final MusicAllSongs allSongs;

	RefreshClickListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void onClick( View view )
	{
		this.allSongs.showVolumePopup();
	}
}
