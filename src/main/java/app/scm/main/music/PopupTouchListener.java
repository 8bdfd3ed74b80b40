/*
 * Touch listener that logs each touch and closes the all-songs volume popup if it is showing,
 * returning false so the view still receives the event.
 */
package app.scm.main.music;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener
{
	final MusicAllSongs allSongs;

	PopupTouchListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		Log.e( "MusicAllSongs", "setOnTouchListener" );
		if ( this.allSongs.volumePopup != null && this.allSongs.volumePopup.isShowing() )
		{
			this.allSongs.volumePopup.dismiss();
		}
		return false;
	}
}
