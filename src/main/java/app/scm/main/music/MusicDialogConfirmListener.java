/*
 * Confirm button of dialog 0 on the music screen: removes the dialog, then, if an item was chosen
 * before the dialog opened, opens it through the parent stack activity with the item's extra key,
 * value and payload.
 */
package app.scm.main.music;

import android.content.DialogInterface;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;

class MusicDialogConfirmListener implements DialogInterface.OnClickListener
{
	final Music music;

	MusicDialogConfirmListener( Music music )
	{
		this.music = music;
	}

	@Override
	public void onClick( DialogInterface dialogInterface, int choice )
	{
		this.music.removeDialog( 0 );
		if ( this.music.selectedItem != null )
		{
			// The context must be a BaseDetailActivity whose parent is a StackActivity, or these
			// casts throw.
			this.music.stackActivity = (StackActivity)((BaseDetailActivity)this.music.context).getParent();
			this.music.stackActivity.pushActivityUnique( this.music.selectedItem.getExtraKey(), this.music.selectedItem.getExtraValue(),
					this.music.selectedItem.getExtra().getValue() );
		}
	}
}
