/*
 * Toggles the favorite star in a list row when the row container is clicked. The clicked view must
 * be a LinearLayout whose first child is the star ImageView and whose tag holds the row position
 * as an Integer; clicks on any other view type are ignored.
 */
package app.scm.main.music;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.scm.R;

class FavoriteClickListener implements View.OnClickListener
{
	final MusicPlayList playList;

	FavoriteClickListener( MusicPlayList playList )
	{
		this.playList = playList;
	}

	@Override
	public void onClick( View view )
	{
		if ( view instanceof LinearLayout )
		{
			// Retrieve and toggle the star
			ImageView star = (ImageView)((LinearLayout)view).getChildAt( 0 );
			int currentPosition = (Integer) view.getTag();
			String currentId = this.playList.dataList.getId(currentPosition);
			// A matching id at this position clears the star through onRowChanged, otherwise
			// onCountChanged sets it.
			if ( this.playList.dataList.matchesAt( currentId, currentPosition ) == true)
			{
				this.playList.dataList.onRowChanged( currentPosition );
				star.setImageResource( R.drawable.table_list_icon_star_off );
			}
			else
			{
				this.playList.dataList.onCountChanged( currentPosition );
				star.setImageResource( R.drawable.table_list_icon_star_on );
			}
		}
	}
}
