/*
 * Handles taps on rows of the music screen's list. Taps at or beyond itemCount are ignored. From
 * position 5 on, unless NEVER_SHOW is set, the item is stored as selectedItem and dialog 0 is
 * shown, and that dialog's buttons decide whether it opens; other rows open at once.
 */
package app.scm.main.music;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.PrefsUtils;

class MusicItemClickListener implements AdapterView.OnItemClickListener
{
	final Music music;

	MusicItemClickListener( Music music )
	{
		this.music = music;
	}


	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
	{
		if ( position >= this.music.itemCount )
			return;
		Object item = ((BaseDetailActivity) this.music.context).getItems().get( position );
		boolean isNeverShow = PrefsUtils.getBoolean( this.music.context, this.music.prefsName, "NEVER_SHOW" );
		// For example, position 3 opens directly, while position 7 with NEVER_SHOW false shows the
		// dialog first.
		if ( position >= 5 && !isNeverShow )
		{
			this.music.selectedItem = (FavoriteLocationStore)item;
			this.music.showDialog( 0 );
		}
		else
		{
			// An item with an empty extra key opens nothing.
			if ( ( (FavoriteLocationStore) item ).getExtraKey().equals( "" ) == false )
			{
				this.music.stackActivity = (StackActivity) ( (BaseDetailActivity) this.music.context ).getParent();
				this.music.stackActivity.pushActivityUnique( ( (FavoriteLocationStore) item ).getExtraKey(),
						( (FavoriteLocationStore) item ).getExtraValue(), ( (FavoriteLocationStore) item ).getExtra().getValue() );
			}
		}
	}
}
