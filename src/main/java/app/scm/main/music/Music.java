package app.scm.main.music;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.BaseAdapter;

import app.scm.R;
import app.scm.common.SlotRegistry;
import app.scm.common.image.SystemUtils;
import app.scm.main.InstalledAppChecker;
import app.scm.common.StackActivity;
import app.scm.data.MediaCategory;
import app.scm.main.ScmApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Music extends app.scm.common.BaseDetailActivity
{

	/**
	 * Keyed by MediaCategory; each value is an int[] that MusicAllSongs reads as [0] visible count
	 * and [1] title string id.
	 */
	public static final HashMap SECTION_INFO = new MusicTitleResources();
	Context context;
	StackActivity stackActivity;
	String logTag;
	/** Preferences file of the music screens (the NEVER_SHOW choice of the online-content warning). */
	String prefsName;
	app.scm.common.favorite.FavoriteLocationStore selectedItem;

	public Music()
	{
		super();
		logTag = "Music";
		prefsName = "Music";
		selectedItem = null;
	}

	/**
	 * True when any of the three radio apps is installed, and on DCM sales code devices only in
	 * standalone mode.
	 */
	public static boolean isMusicAvailable()
	{
		return (InstalledAppChecker.isEnsightInstalled() || InstalledAppChecker.isRadioTimeInstalled() || InstalledAppChecker.isTuneInInstalled()) && (!SystemUtils.isDcmSalesCode() || ScmApplication.isStandaloneMode());
	}

	protected void onScrollRequest(app.scm.common.ScrollMode scrollmode)
	{
	}

	/**
	 * Hides the Radio entry when the check now fails, since the menu may have been built while it
	 * passed.
	 */
	public void reset()
	{
		super.reset();
		gridAdapter.notifyDataSetChanged();
		if(!isMusicAvailable())
		{
			// Drop the radio entry when no radio app can serve it
			ArrayList arraylist = getItems();
			int i = 0;
			do
			{
				// Stops at the list end or at the first entry whose extra value names the Radio
				// class; at most one entry is removed.
				if(i >= arraylist.size() || "app.scm.main.music.Radio".equals(((app.scm.common.favorite.FavoriteLocationStore)arraylist.get(i)).getExtraValue()))
				{
					if(i < arraylist.size())
					{
						arraylist.remove(i);
						itemCount--;
						((BaseAdapter)gridView.getAdapter()).notifyDataSetChanged();
					}
					return;
				}
				i++;
			} while(true);
		} else
		{
			return;
		}
	}

	protected void saveState()
	{
		// selectedIndex is kept in slot A so the grid selection survives a rebuild; updateContent
		// reads it back.
		SlotRegistry.setSlotA(selectedIndex);
	}

	protected void updateContent()
	{
		selectedIndex = SlotRegistry.getSlotA();
	}

	public int getPageCount()
	{
		return 1;
	}

	public int getPosition()
	{
		return 1;
	}

	public int getVisibleCount()
	{
		return 0;
	}

	public String getTitleText()
	{
		return getString(R.string.music_t_mainmenu2);
	}

	/**
	 * Builds the menu: favourites, playlists, artists, albums, all songs, then podcast and radio
	 * outside China sales code.
	 */
	public ArrayList buildMenuItems()
	{
		ArrayList arraylist = new ArrayList();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore1 = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore2 = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore3 = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore4 = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore favoritelocationstore5 = new app.scm.common.favorite.FavoriteLocationStore();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_favorite);
		Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_playlist);
		Bitmap bitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_allsongs);
		Bitmap bitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_album);
		Bitmap bitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_artist);
		Bitmap bitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_radio);
		favoritelocationstore.setImage(bitmap);
		favoritelocationstore.setItemId(getString(R.string.favourites_itab));
		favoritelocationstore.setExtras("app.scm", "app.scm.main.music.playlist.Favorite", MediaCategory.MUSIC_FAVORITE.name());
		favoritelocationstore1.setImage(bitmap1);
		favoritelocationstore1.setItemId(getString(R.string.playlistab4));
		favoritelocationstore1.setExtras("app.scm", "app.scm.main.music.playlist.Playlist", MediaCategory.PLAYLISTS.name());
		favoritelocationstore4.setImage(bitmap4);
		favoritelocationstore4.setItemId(getString(R.string.artistab4));
		favoritelocationstore4.setExtras("app.scm", "app.scm.main.music.playlist.Artist", MediaCategory.ARTIST.name());
		favoritelocationstore3.setImage(bitmap3);
		favoritelocationstore3.setItemId(getString(R.string.albums_tab4));
		favoritelocationstore3.setExtras("app.scm", "app.scm.main.music.playlist.Album", MediaCategory.ALBUM.name());
		favoritelocationstore5.setImage(bitmap2);
		favoritelocationstore5.setItemId(getString(R.string.all_songs));
		favoritelocationstore5.setExtras("app.scm", "app.scm.main.music.MusicSongList", null);
		arraylist.add(favoritelocationstore);
		arraylist.add(favoritelocationstore1);
		// Artist is added before album, so list order does not follow the variable numbering.
		arraylist.add(favoritelocationstore4);
		arraylist.add(favoritelocationstore3);
		arraylist.add(favoritelocationstore5);
		// Counts real entries only, before padding: five base items, up to seven with podcast and
		// radio.
		itemCount = 5;
		if(!SystemUtils.isChinaSalesCode())
		{
			if(InstalledAppChecker.isPodcastInstalled())
			{
				app.scm.common.favorite.FavoriteLocationStore favoritelocationstore6 = new app.scm.common.favorite.FavoriteLocationStore();
				favoritelocationstore6.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_kiescast));
				favoritelocationstore6.setItemId(getString(R.string.kiescast));
				favoritelocationstore6.setExtras("app.scm", "app.scm.main.music.playlist.KiesCast", MediaCategory.KIESCAST.name());
				arraylist.add(favoritelocationstore6);
				itemCount++;
			}
			if(isMusicAvailable())
			{
				favoritelocationstore2.setImage(bitmap5);
				favoritelocationstore2.setItemId(getString(R.string.radio_button2));
				// reset finds this entry by this exact class name, so both strings must stay
				// equal.
				favoritelocationstore2.setExtras("app.scm", "app.scm.main.music.Radio", null);
				arraylist.add(favoritelocationstore2);
				itemCount++;
			}
		}
		gridView.setOnItemClickListener(new MusicItemClickListener(this));
		padItems(1, arraylist);
		// Loads the saved index before it is used to set the grid selection.
		updateContent();
		gridView.setSelection(selectedIndex);
		handler.sendEmptyMessage(1);
		return arraylist;
	}

	public void onCreate(Bundle bundle)
	{
		context = this;
		super.onCreate(bundle);
		setItems(buildMenuItems());
		bindAdapter(1001, false);
		app = (ScmApplication)getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
	}

	/**
	 * The id is ignored; every request builds the same online-content warning with play, cancel
	 * and never-show-again buttons.
	 */
	protected Dialog onCreateDialog(int i)
	{
		app.scm.common.DialogBuilder dialogbuilder = new app.scm.common.DialogBuilder(getParent(), 4);
		dialogbuilder.setTitle(R.string.music_warning);
		dialogbuilder.setMessage(R.string.using_online_content);
		dialogbuilder.setPositiveButton(R.string.play, new MusicDialogConfirmListener(this));
		dialogbuilder.setNegativeButton(R.string.cancel, new MusicDialogDismissListener(this));
		dialogbuilder.setNeutralButton(R.string.never_show_again, new MusicDialogNeverShowListener(this));
		if(dialogbuilder != null)
			return dialogbuilder.create();
		else
			return null;
	}

	public void onDestroy()
	{
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}
}
