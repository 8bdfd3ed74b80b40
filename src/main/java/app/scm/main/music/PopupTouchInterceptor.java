/*
 * Touch listener that logs each touch and closes the all-songs volume popup if it is showing.
 * Returning false leaves the event unconsumed, so the touched view still handles it.
 */
package app.scm.main.music;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PopupTouchInterceptor implements View.OnTouchListener
{
	final MusicAllSongs allSongs;

	PopupTouchInterceptor( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		Log.e( "MusicAllSongs", "setTouchInterceptor" );
		if ( this.allSongs.volumePopup != null && this.allSongs.volumePopup.isShowing() )
		{
			this.allSongs.volumePopup.dismiss();
		}
		return false;
	}
}
