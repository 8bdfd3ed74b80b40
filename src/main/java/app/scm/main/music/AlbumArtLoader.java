/*
 * Binds one playlist row when its list query finishes, then loads a 79x79 album thumbnail into the
 * row's art view. The results callback first hands the row widgets, key and position to the play
 * list's bindRow. It then picks which record's album id supplies the art: record 0, except for the
 * selected row once a playing track has been found, where it is the record whose item id equals
 * the service's current item name. A null bitmap falls back to a fixed drawable, and count changes
 * are ignored.
 */
package app.scm.main.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.image.BitmapUtils;
import app.scm.data.ListQueryListener;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;

public class AlbumArtLoader implements ListQueryListener
{
	final MusicPlayList playList;

	MediaCategory type;
	TextView title;
	TextView subtitle;
	ImageView iconView;
	ImageView artView;
	int position;
	String key;

	/**
	 * Short form for rows without subtitle, icon view or key; those fields stay null and are
	 * passed to bindRow as null.
	 */
	public AlbumArtLoader( MusicPlayList playList, MediaCategory type, TextView title, ImageView artView, int position )
	{
		this( playList, type, title, null, null, artView, position );
	}

	public AlbumArtLoader( MusicPlayList playList, MediaCategory type, TextView title, ImageView artView, int position, String key )
	{
		this( playList, type, title, null, null, artView, position, key );
	}

	public AlbumArtLoader( MusicPlayList playList, MediaCategory type, TextView title, TextView subtitle,
						   ImageView iconView, ImageView artView, int position )
	{
		this( playList, type, title, subtitle, iconView, artView, position, null );
	}

	public AlbumArtLoader( MusicPlayList playList, MediaCategory type, TextView title, TextView subtitle,
						   ImageView iconView, ImageView artView, int position, String key )
	{
		this.playList = playList;
		this.type = type;
		this.title = title;
		this.subtitle = subtitle;
		this.iconView = iconView;
		this.artView = artView;
		this.position = position;
		this.key = key;
	}

	@Override
	public void onCountChanged( int count )
	{
	}

	@Override
	public void onResultsLoaded( int count, RecordSet data )
	{
		this.playList.bindRow( this.type, count, data, this.title, this.subtitle, this.iconView, this.artView, this.key, this.position );
		BitmapFactory.Options options = new BitmapFactory.Options();
		Uri thumbUri = MusicLibrary.ALBUM_ART_URI;
		// dataIndex stays 0 when the row is not the selected one, no playing track was found, or
		// no record matches; for example, if record 2's item id equals the current item name, the
		// art comes from record 2's album.
		int dataIndex = 0;

		// Get the data position of the list field of the currently selected item
		if (( this.position == this.playList.selectedIndex ) && ( this.playList.playingFound ))
		{
			String songItem = this.playList.musicService.getCurrentItemName();
			for ( int i = 0; i < count; i++ )
			{
				String recItem = data.getItemId( i, this.type);
				if (  recItem.equals( songItem ))
				{
					dataIndex = i;
					break;
				}
			}
		}

		// Load the thumbnail image for the underlying list item
		Bitmap bitmap = BitmapUtils.decodeSampledById( thumbUri, this.playList.context, options,
				data.getAlbumId( dataIndex ), 79, 79 );
		// When decoding gives no bitmap, the row shows the fixed favorite_music drawable instead.
		if ( bitmap != null )
		{
			this.artView.setImageBitmap( bitmap );
		}
		else
		{
			this.artView.setImageResource( R.drawable.favorite_music );
		}
	}
}
