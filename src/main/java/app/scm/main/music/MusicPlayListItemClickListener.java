package app.scm.main.music;

import android.view.View;
import android.widget.AdapterView;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;

class MusicPlayListItemClickListener implements AdapterView.OnItemClickListener
{
	final MusicPlayList playList;

	MusicPlayListItemClickListener( MusicPlayList playList )
	{
		this.playList = playList;
	}

	@Override
	public void onItemClick( AdapterView<?> adapterView, View view, int position, long id )
	{
		String  itemType  = this.playList.listType.name();
		String  filter    = this.playList.dataList.getId( position );
		String  imageUrl  = this.playList.dataList.getImageUrl( position );
		StackActivity stackActivity = (StackActivity)((BaseDetailActivity)this.playList.context).getParent();

		// Let the play list adjust the type and id of the selected row
		String[] items = new String[]{itemType, filter, imageUrl};
		// buildRowValues may replace the type and id. items keeps imageUrl as its third element.
		items = this.playList.buildRowValues(position, items, true);
		itemType = items[0];
		filter = items[1];

		// In add mode, taps do nothing.
		if ( this.playList.addMode == false )
		{
			// valueOf throws if the adjusted type is not a MediaCategory name.
			boolean foundItem = MediaQueries.hasItemInCategory(this.playList.context,
					MediaCategory.valueOf(itemType), filter, this.playList.musicService.getCurrentItemName());

			// If the user pressed the same item and it is already playing, just open its song list
			if (( this.playList.selectedIndex == position ) && ( this.playList.musicService.isPlaying() ) && foundItem)
			{
				// Tapping the selected row while its category holds the playing item only opens
				// the song list, without restarting playback.
				stackActivity.pushActivityUnique("app.scm", "app.scm.main.music.MusicSongList", items);
			}
			else
			{
				// Record the index of the selected item
				this.playList.selectedIndex = position;
				// Otherwise playback starts from this row, and the rows are redrawn to move the
				// highlight.
				this.playList.openSongList( this.playList.context, MediaCategory.valueOf( items[0] ), items[1], position );

				this.playList.dataList.getAdapter().notifyDataSetChanged();
			}
		}
	}
}
