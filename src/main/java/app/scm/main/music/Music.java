/*
 * Builds the music main menu as a grid of launch entries, each carrying an icon, a label, a target
 * activity class and, for most, a media category name. onCreate fills the grid through
 * buildMenuItems, which also sets the click listener, restores the selection from SlotRegistry
 * slot A and posts handler message 1; saveState writes that slot back. reset refreshes the grid
 * and removes the radio entry once isMusicAvailable is false. onCreateDialog supplies the
 * online-content warning with play, cancel and never-show-again buttons.
 */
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
	 * Maps a media category to an int array; MusicAllSongs reads element 0 as its visible count
	 * and element 1 as its title string resource, keyed by its source category.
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
	 * True when at least one of three radio apps is installed and the device either lacks the DCM
	 * sales code or runs in standalone mode; for example, a DCM-coded device with one of the apps
	 * installed gets true only in standalone mode.
	 */
	public static boolean isMusicAvailable()
	{
		return (InstalledAppChecker.isEnsightInstalled() || InstalledAppChecker.isRadioTimeInstalled() || InstalledAppChecker.isTuneInInstalled()) && (!SystemUtils.isDcmSalesCode() || ScmApplication.isStandaloneMode());
	}

	protected void onScrollRequest(app.scm.common.ScrollMode scrollmode)
	{
	}

	/**
	 * Refreshes the grid, then, if music is unavailable, removes the entry whose extra value is
	 * the radio class name; buildMenuItems adds that entry only when isMusicAvailable was true, so
	 * this handles availability changing after the menu was built.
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
				if(i >= arraylist.size() || "app.scm.main.music.Radio".equals(((app.scm.common.favorite.FavoriteLocationStore)arraylist.get(i)).getExtraValue()))
				{
					// The loop stops at the first match or at the end of the list, so at most one
					// entry is removed and itemCount drops by one to stay in step with it.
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

	/**
	 * Persists the selection in SlotRegistry slot A; updateContent reads it back, so the next
	 * buildMenuItems restores the same grid position.
	 */
	protected void saveState()
	{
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
	 * Builds the entries in display order and counts them in itemCount: five fixed ones, then,
	 * outside the China sales code, a podcast entry when its app is installed and a radio entry
	 * when isMusicAvailable is true, so itemCount ends between 5 and 7.
	 */
	public ArrayList buildMenuItems()
	{
		ArrayList arraylist = new ArrayList();
		app.scm.common.favorite.FavoriteLocationStore favoritesItem = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore playlistsItem = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore radioItem = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore albumsItem = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore artistsItem = new app.scm.common.favorite.FavoriteLocationStore();
		app.scm.common.favorite.FavoriteLocationStore allSongsItem = new app.scm.common.favorite.FavoriteLocationStore();
		Bitmap favoritesIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_favorite);
		Bitmap playlistsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_playlist);
		Bitmap allSongsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_allsongs);
		Bitmap albumsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_album);
		Bitmap artistsIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_artist);
		Bitmap radioIcon = BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_radio);
		favoritesItem.setImage(favoritesIcon);
		favoritesItem.setItemId(getString(R.string.favourites_itab));
		// Each entry's extras give package, target activity class and a media category name; the
		// all-songs and radio entries pass null as category.
		favoritesItem.setExtras("app.scm", "app.scm.main.music.playlist.Favorite", MediaCategory.MUSIC_FAVORITE.name());
		playlistsItem.setImage(playlistsIcon);
		playlistsItem.setItemId(getString(R.string.playlistab4));
		playlistsItem.setExtras("app.scm", "app.scm.main.music.playlist.Playlist", MediaCategory.PLAYLISTS.name());
		artistsItem.setImage(artistsIcon);
		artistsItem.setItemId(getString(R.string.artistab4));
		artistsItem.setExtras("app.scm", "app.scm.main.music.playlist.Artist", MediaCategory.ARTIST.name());
		albumsItem.setImage(albumsIcon);
		albumsItem.setItemId(getString(R.string.albums_tab4));
		albumsItem.setExtras("app.scm", "app.scm.main.music.playlist.Album", MediaCategory.ALBUM.name());
		allSongsItem.setImage(allSongsIcon);
		allSongsItem.setItemId(getString(R.string.all_songs));
		allSongsItem.setExtras("app.scm", "app.scm.main.music.MusicSongList", null);
		arraylist.add(favoritesItem);
		arraylist.add(playlistsItem);
		arraylist.add(artistsItem);
		arraylist.add(albumsItem);
		arraylist.add(allSongsItem);
		itemCount = 5;
		if(!SystemUtils.isChinaSalesCode())
		{
			if(InstalledAppChecker.isPodcastInstalled())
			{
				app.scm.common.favorite.FavoriteLocationStore podcastItem = new app.scm.common.favorite.FavoriteLocationStore();
				podcastItem.setImage(BitmapFactory.decodeResource(getResources(), R.drawable.music_icon_kiescast));
				podcastItem.setItemId(getString(R.string.kiescast));
				podcastItem.setExtras("app.scm", "app.scm.main.music.playlist.KiesCast", MediaCategory.KIESCAST.name());
				arraylist.add(podcastItem);
				itemCount++;
			}
			if(isMusicAvailable())
			{
				radioItem.setImage(radioIcon);
				radioItem.setItemId(getString(R.string.radio_button2));
				radioItem.setExtras("app.scm", "app.scm.main.music.Radio", null);
				arraylist.add(radioItem);
				itemCount++;
			}
		}
		gridView.setOnItemClickListener(new MusicItemClickListener(this));
		// itemCount is fixed before padItems runs, so it counts only the entries built above.
		padItems(1, arraylist);
		// Reads slot A into selectedIndex before the grid is scrolled to it, so the saved position
		// is the one selected.
		updateContent();
		gridView.setSelection(selectedIndex);
		handler.sendEmptyMessage(1);
		return arraylist;
	}

	/**
	 * context is set before super.onCreate; buildMenuItems then uses gridView and handler, which
	 * are not set in this class and so must already exist after the superclass setup, and
	 * bindAdapter runs only once the items are in place.
	 */
	public void onCreate(Bundle bundle)
	{
		context = this;
		super.onCreate(bundle);
		setItems(buildMenuItems());
		bindAdapter(1001, false);
		// app and components are assigned only after the menu is built, so buildMenuItems cannot
		// rely on them.
		app = (ScmApplication)getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
	}

	/**
	 * Ignores the id and returns the same online-content warning for every request, parented to
	 * the enclosing activity; each of its three buttons gets a listener bound to this screen.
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
