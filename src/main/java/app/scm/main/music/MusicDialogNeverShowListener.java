/*
 * Never-show button of dialog 0: removes the dialog and stores NEVER_SHOW as true in the music
 * screen's preferences. MusicItemClickListener reads that flag, so later taps skip the dialog.
 * Finally, it opens the selected item the same way the confirm button does.
 */
package app.scm.main.music;

import android.content.DialogInterface;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.image.PrefsUtils;

class MusicDialogNeverShowListener implements DialogInterface.OnClickListener
{
	final Music music;

	MusicDialogNeverShowListener( Music music )
	{
		this.music = music;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int choice )
	{
		this.music.removeDialog( 0 );
		PrefsUtils.putBoolean( this.music.context, this.music.prefsName, "NEVER_SHOW", true );
		if ( this.music.selectedItem != null )
		{
			this.music.stackActivity = (StackActivity)((BaseDetailActivity)this.music.context).getParent();
			this.music.stackActivity.pushActivityUnique( this.music.selectedItem.getExtraKey(), this.music.selectedItem.getExtraValue(),
					this.music.selectedItem.getExtra().getValue() );
		}
	}
}
