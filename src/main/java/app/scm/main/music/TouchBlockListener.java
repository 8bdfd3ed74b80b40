/*
 * Touch listener that consumes every touch by returning true, so the attached view's own touch
 * handling never runs; the event is not inspected.
 */
package app.scm.main.music;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener
{
	final MusicAllSongs allSongs;

	TouchBlockListener( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public boolean onTouch( View view, MotionEvent event )
	{
		return true;
	}
}
