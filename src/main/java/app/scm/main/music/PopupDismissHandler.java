/*
 * Handler that closes the all-songs volume popup on every message if the popup exists and is
 * showing; the message content is ignored.
 */
package app.scm.main.music;

import android.os.Handler;
import android.os.Message;

class PopupDismissHandler extends Handler
{
	final MusicAllSongs allSongs;

	PopupDismissHandler( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void handleMessage( Message message )
	{
		if ( this.allSongs.volumePopup != null && this.allSongs.volumePopup.isShowing() )
		{
			this.allSongs.volumePopup.dismiss();
		}
	}
}
