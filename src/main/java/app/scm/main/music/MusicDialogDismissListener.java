/*
 * Dismiss button of dialog 0 on the music screen: removes the dialog and opens nothing.
 */
package app.scm.main.music;

import android.content.DialogInterface;

class MusicDialogDismissListener implements DialogInterface.OnClickListener
{
	final Music music;

	MusicDialogDismissListener( Music music )
	{
		this.music = music;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int choice )
	{
		this.music.removeDialog( 0 );
	}
}
