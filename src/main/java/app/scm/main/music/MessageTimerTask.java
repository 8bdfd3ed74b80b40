/*
 * Timer task that posts an empty message to the all-songs screen's handler each time it runs, so
 * the handling happens on the handler's thread rather than the timer thread.
 */
package app.scm.main.music;

import android.os.Message;

import java.util.TimerTask;

class MessageTimerTask extends TimerTask
{
	final MusicAllSongs allSongs;

	MessageTimerTask( MusicAllSongs allSongs )
	{
		this.allSongs = allSongs;
	}

	@Override
	public void run()
	{
		final Message message = this.allSongs.handler.obtainMessage();
		this.allSongs.handler.sendMessage( message );
	}
}
