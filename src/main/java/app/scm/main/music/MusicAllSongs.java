/*
 * Runs the player screen for one song source against the shared MusicService. onCreate turns the
 * intent arguments into a category, item id, starting track key and art URL, attaches
 * serviceListener, and either adopts the service's list when it already plays that source or loads
 * a MusicLibrary for it. The update methods redraw buttons, labels and art from the service's
 * state; musicCtl sends playback actions, while mOnClick and the volume popup change the music
 * stream. onResume and reset reattach the listener; onDestroy detaches it and tears down the popup
 * and hide timer.
 */
package app.scm.main.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.DateFormatter;
import app.scm.common.image.SystemUtils;
import app.scm.service.PlaybackAction;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.service.MusicService;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class MusicAllSongs extends app.scm.common.ScmLocalActivity
	implements app.scm.common.image.BitmapProvider, app.scm.main.OnToggleListener
{

	/**
	 * Fifteen bar icons of the volume popup, together with volumeIcon1 to volumeIcon9 below;
	 * showVolumePopup binds them and updateVolumeBars redraws them in this order.
	 */
	private ImageView volumeIcon10;
	private ImageView volumeIcon11;
	private ImageView volumeIcon12;
	private ImageView volumeIcon13;
	private ImageView volumeIcon14;
	private ImageView volumeIcon15;
	/**
	 * Shared playback service obtained in onCreate; all play, shuffle, repeat, index and position
	 * state shown here is read from it.
	 */
	private MusicService musicService;
	/**
	 * Listener attached to the service in onCreate, onResume and reset, and detached in onDestroy.
	 */
	private MusicAllSongsServiceListener serviceListener;
	/**
	 * Source taken from the intent in onCreate: category, item id within it, key of the track to
	 * start on, and art URL, defaulting to ALL, "0", "-1" and "0".
	 */
	MediaCategory sourceType;
	String sourceId;
	private String sourceKey;
	String artUrl;
	private app.scm.common.image.ImageLoader imageLoader;
	/**
	 * Pending hide task and its timer; both are replaced on every scheduleVolumeHide and cancelled
	 * in onDestroy.
	 */
	private TimerTask hideVolumeTask;
	private Timer hideVolumeTimer;
	Context context;
	TextView artistText;
	TextView titleText;
	ImageView albumArtView;
	TextView startTimeText;
	TextView endTimeText;
	/**
	 * Track list shown and played: either the service's own list, when it already plays this
	 * source, or a new MusicLibrary from loadSongList.
	 */
	MusicLibrary songList;
	SeekBar progressBar;
	Button playPauseButton;
	Button volumeButton;
	Button shuffleButton;
	Button repeatButton;
	Button playMenuButton;
	Button playListButton;
	/**
	 * Current volume popup; each showVolumePopup replaces it with a new one.
	 */
	PopupWindow volumePopup;
	private ImageView volumeIcon1;
	private ImageView volumeIcon2;
	private ImageView volumeIcon3;
	private ImageView volumeIcon4;
	private ImageView volumeIcon5;
	private ImageView volumeIcon6;
	private ImageView volumeIcon7;
	private ImageView volumeIcon8;
	private ImageView volumeIcon9;
	private final String placeholder = null;
	final Handler handler = new PopupDismissHandler(this);

	/**
	 * Creates the MusicLibrary for a category with a data listener bound to this screen; five of
	 * the categories also take the item id s, the rest ignore it, and unsupported categories are
	 * only logged.
	 */
	private void loadSongList(MediaCategory mediacategory, String s)
	{
		MusicAllSongsDataListener musicallsongsdatalistener = new MusicAllSongsDataListener(this);
		switch(mediacategory)
		{
		case PLAYLISTS:
			songList = new MusicLibrary(this, MediaCategory.PLAYLISTS, s, musicallsongsdatalistener);
			break;

		case RECENTLY_PLAYED:
			songList = new MusicLibrary(this, MediaCategory.RECENTLY_PLAYED, s, musicallsongsdatalistener);
			break;

		case RECENTLY_ADDED:
			songList = new MusicLibrary(this, MediaCategory.RECENTLY_ADDED, musicallsongsdatalistener);
			break;

		case MOST_PLAYED:
			songList = new MusicLibrary(this, MediaCategory.MOST_PLAYED, musicallsongsdatalistener);
			break;

		case ALL:
			songList = new MusicLibrary(this, MediaCategory.ALL, musicallsongsdatalistener);
			break;

		case ALBUM:
			songList = new MusicLibrary(this, MediaCategory.ALBUM, s, musicallsongsdatalistener);
			break;

		case ARTIST:
			songList = new MusicLibrary(this, MediaCategory.ARTIST, s, musicallsongsdatalistener);
			break;

		case KIESCAST:
			songList = new MusicLibrary(this, MediaCategory.KIESCAST, s, musicallsongsdatalistener);
			break;

		case KIESCASTDOWNLOADED:
			songList = new MusicLibrary(this, MediaCategory.KIESCASTDOWNLOADED, musicallsongsdatalistener);
			break;

		default:
			Log.e("MusicAllSongs", (new StringBuilder()).append(mediacategory.name()).append("is not supported!!").toString());
			break;
		}
	}

	/**
	 * True only when the service has a list of the same category and item id and the track at its
	 * current index has sourceKey as its id; for example, reopening the playing album on the
	 * playing track gives true.
	 */
	private boolean isPlayingThisSource()
	{
		boolean flag = false;
		MusicLibrary musiclibrary = musicService.getMusicList();
		if(musiclibrary != null)
		{
			int i = musicService.getIndex();
			MediaCategory mediacategory = musiclibrary.getType();
			if(musiclibrary.getType() == sourceType && musiclibrary.getItemId().equals(sourceId) && musiclibrary.getItemId(i, mediacategory).equals(sourceKey))
				flag = true;
		}
		return flag;
	}

	/**
	 * Sets artUrl as the service title, hands the service songList with sourceKey as the starting
	 * track and serviceListener, then shows the track now at the service's index.
	 */
	final void startPlayback()
	{
		try
		{
			musicService.setTitle(artUrl);
			musicService.setPlaylistByTitle(songList, sourceKey, serviceListener);
			updateTrackInfo();
		}
		catch(CloneNotSupportedException clonenotsupportedexception)
		{
			clonenotsupportedexception.printStackTrace();
		}
	}

	final void showPlaying()
	{
		playPauseButton.setBackgroundResource(R.drawable.music_button_pause);
		updateTrackInfo();
	}

	/**
	 * Mirrors the service's playing flag onto the play/pause background and the play menu button's
	 * selected state.
	 */
	final void updatePlayState()
	{
		if(musicService.isPlaying())
		{
			playPauseButton.setBackgroundResource(R.drawable.music_button_pause);
			playMenuButton.setSelected(true);
		} else
		{
			playPauseButton.setBackgroundResource(R.drawable.music_button_play);
			playMenuButton.setSelected(false);
		}
	}

	/**
	 * Resets both time labels and the bar to zero along with the play icon.
	 */
	final void showStopped()
	{
		playPauseButton.setBackgroundResource(R.drawable.music_button_play);
		playMenuButton.setSelected(false);
		startTimeText.setText(DateFormatter.formatSeconds(0));
		endTimeText.setText(DateFormatter.formatSeconds(0));
		progressBar.setProgress(0);
	}

	final void updateShuffleState()
	{
		if(musicService.isShuffle())
			shuffleButton.setBackgroundResource(R.drawable.music_button_shuffle_on);
		else
			shuffleButton.setBackgroundResource(R.drawable.music_button_shuffle_off);
	}

	/**
	 * Any other repeat mode leaves the button as it is.
	 */
	final void updateRepeatState()
	{
		switch(musicService.getRepeatMode())
		{
		case NONE:
			repeatButton.setBackgroundResource(R.drawable.music_button_repeat_non);
			break;

		case ONE:
			repeatButton.setBackgroundResource(R.drawable.music_button_repeat_1);
			break;

		case ALL:
			repeatButton.setBackgroundResource(R.drawable.music_button_repeat_all);
			break;

		default:
			break;
		}
	}

	/**
	 * Time labels show the service values as DateFormatter formats them; the bar uses them divided
	 * by 1000 with truncation, so position 65500 and duration 200000 give progress 65 of max 200.
	 */
	final void updateProgress()
	{
		int i = musicService.getPlayerPosition();
		int j = musicService.getDuration();
		startTimeText.setText(DateFormatter.formatSeconds(i));
		endTimeText.setText(DateFormatter.formatSeconds(j));
		progressBar.setMax(j / 1000);
		progressBar.setProgress(i / 1000);
	}

	/**
	 * Reads artist and title at the service's current index from songList and passes this activity
	 * as the bitmap provider; art is keyed by album id, except for the two categories that use
	 * artUrl, where the default "0" skips loading and leaves the previous image.
	 */
	final void updateTrackInfo()
	{
		int i = musicService.getIndex();
		String s = songList.getAlbumId(i);
		artistText.setText(songList.getArtist(i));
		titleText.setText(songList.getTitle(i));
		if(sourceType == MediaCategory.KIESCAST || sourceType == MediaCategory.KIESCASTDOWNLOADED)
		{
			if(!artUrl.equals("0"))
				imageLoader.display(artUrl, albumArtView, this, R.drawable.music_player_default);
		} else
		{
			imageLoader.display(s, albumArtView, this, R.drawable.music_player_default);
		}
	}

	/**
	 * Restarts the hide timer, inflates a fresh popup view and binds its 15 icons, dismisses any
	 * popup still showing so only one is on screen, then shows a 1280x720 non-focusable popup.
	 */
	final void showVolumePopup()
	{
		scheduleVolumeHide();
		View view = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.settings_sound_control_layout, null);
		volumeIcon1 = (ImageView)view.findViewById(R.id.vol1);
		volumeIcon2 = (ImageView)view.findViewById(R.id.vol2);
		volumeIcon3 = (ImageView)view.findViewById(R.id.vol3);
		volumeIcon4 = (ImageView)view.findViewById(R.id.vol4);
		volumeIcon5 = (ImageView)view.findViewById(R.id.vol5);
		volumeIcon6 = (ImageView)view.findViewById(R.id.vol6);
		volumeIcon7 = (ImageView)view.findViewById(R.id.vol7);
		volumeIcon8 = (ImageView)view.findViewById(R.id.vol8);
		volumeIcon9 = (ImageView)view.findViewById(R.id.vol9);
		volumeIcon10 = (ImageView)view.findViewById(R.id.vol10);
		volumeIcon11 = (ImageView)view.findViewById(R.id.vol11);
		volumeIcon12 = (ImageView)view.findViewById(R.id.vol12);
		volumeIcon13 = (ImageView)view.findViewById(R.id.vol13);
		volumeIcon14 = (ImageView)view.findViewById(R.id.vol14);
		volumeIcon15 = (ImageView)view.findViewById(R.id.vol15);
		if(volumePopup != null && volumePopup.isShowing())
			volumePopup.dismiss();
		volumePopup = new PopupWindow(view, 1280, 720, false);
		volumePopup.setOutsideTouchable(false);
		// Delta 0 draws the current level without changing it; the popup is created just above
		// because updateVolumeBars does nothing while it is null.
		updateVolumeBars(0);
		// Gravity 17 is CENTER. The parent is the shown volume button, whose window hosts the popup.
		volumePopup.showAtLocation(volumeButton, 17, 0, 0);
		volumePopup.setTouchInterceptor(new PopupTouchInterceptor(this));
		view.setOnTouchListener(new PopupTouchListener(this));
	}

	/**
	 * Only when SystemUtils reports the USA country: cancels any earlier timer and task and
	 * schedules a new MessageTimerTask 2000 ms out, so each press pushes the deadline back by a
	 * full two seconds.
	 */
	private void scheduleVolumeHide()
	{
		if(SystemUtils.isUsaCountry())
		{
			if(hideVolumeTimer != null)
				hideVolumeTimer.cancel();
			hideVolumeTimer = new Timer();
			if(hideVolumeTask != null)
				hideVolumeTask.cancel();
			hideVolumeTask = new MessageTimerTask(this);
			hideVolumeTimer.schedule(hideVolumeTask, 2000L);
		}
	}

	/**
	 * Bitmap source for the image loader: for the two categories that use artUrl it downloads s as
	 * a URL, otherwise it decodes the album art with id s from the media store's album-art URI,
	 * sampled for 300 by 300.
	 */
	public Bitmap provide(String s)
	{
		Object obj;
		if(sourceType == MediaCategory.KIESCAST || sourceType == MediaCategory.KIESCASTDOWNLOADED)
		{
			obj = BitmapUtils.downloadBitmap(s);
		} else
		{
			android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
			Uri uri = Uri.parse("content://media/external/audio/albumart");
			obj = BitmapUtils.decodeSampledById(uri, context, options, s, 300, 300);
		}
		return ((Bitmap) (obj));
	}

	/**
	 * Applies delta i to the music stream (stream 3) and redraws the bars: with current 5, max 15
	 * and i = 1, volume becomes 6, bars 0 to 5 are lit and 6 to 14 dim; a result of 0 or less dims
	 * them all.
	 */
	public boolean updateVolumeBars(int i)
	{
		boolean flag = true;
		if(volumePopup != null)
		{
			AudioManager audiomanager = (AudioManager)getSystemService("audio");
			int j = audiomanager.getStreamVolume(3);
			int k = audiomanager.getStreamMaxVolume(3);
			int l = j + i;
			// Flag 4 asks the system to play its volume feedback sound; the value is written even
			// when i is 0.
			audiomanager.setStreamVolume(3, l, 4);
			ImageView aimageview[] = (new ImageView[] {
				volumeIcon1, volumeIcon2, volumeIcon3, volumeIcon4, volumeIcon5, volumeIcon6, volumeIcon7, volumeIcon8, volumeIcon9, volumeIcon10, 
				volumeIcon11, volumeIcon12, volumeIcon13, volumeIcon14, volumeIcon15
			});
			// The loop runs up to the stream maximum, which therefore must not exceed the 15 icons
			// in the array.
			for(int i1 = 0; i1 < k; i1++)
				if(l <= 0)
					aimageview[i1].setImageResource(R.drawable.setting_volume_01);
				else
				if(i1 < l)
					aimageview[i1].setImageResource(R.drawable.setting_volume_01_f);
				else
					aimageview[i1].setImageResource(R.drawable.setting_volume_01);

			// Returns true only when the popup exists and is showing.
			if(!volumePopup.isShowing())
				flag = false;
		} else
		{
			flag = false;
		}
		return flag;
	}

	/**
	 * Accepts every toggle without acting on it.
	 */
	public boolean onToggle(boolean flag)
	{
		return true;
	}

	/**
	 * Reattaches serviceListener and refreshes the play state and volume icon, the same steps as
	 * onResume.
	 */
	public void reset()
	{
		super.reset();
		musicService.setListener(serviceListener);
		updatePlayState();
		volumeControl();
	}

	/**
	 * Registers this activity with the application as its motion callback through the
	 * OnToggleListener cast.
	 */
	protected void clearScmCallback()
	{
		app.setMotionCallback((app.scm.main.OnToggleListener)this);
	}

	public int getPageCount()
	{
		return 4;
	}

	public int getPosition()
	{
		return 1;
	}

	/**
	 * Looks up the SECTION_INFO entry for sourceType, as getTitleText does; sourceType must have
	 * an entry there.
	 */
	public int getVisibleCount()
	{
		return ((int[])Music.SECTION_INFO.get(sourceType))[0];
	}

	public String getTitleText()
	{
		return getString(((int[])Music.SECTION_INFO.get(sourceType))[1]);
	}

	/**
	 * Steps the music stream by one with feedback sound, restarting the hide timer and refreshing
	 * the button icon; setVolumeControlStream makes hardware volume keys act on the same stream.
	 */
	public void mOnClick(View view)
	{
		AudioManager audiomanager = (AudioManager)getSystemService("audio");
		setVolumeControlStream(3);
		switch(view.getId())
		{
		case R.id.volume_down:
			audiomanager.adjustStreamVolume(3, -1, 4);
			scheduleVolumeHide();
			volumeControl();
			break;

		case R.id.volume_up:
			audiomanager.adjustStreamVolume(3, 1, 4);
			scheduleVolumeHide();
			volumeControl();
			break;

		default:
			break;
		}
		// Runs after every click, matched or not; delta 0 redraws without a second change on top
		// of adjustStreamVolume.
		updateVolumeBars(0);
	}

	/**
	 * Ignores every control while the list is empty; shuffle and play toggle based on the
	 * service's current state, and the other buttons send one action each.
	 */
	public void musicCtl(View view)
	{
		if(songList.getCount() <= 0)
		{
			Log.e("MusicAllSongs", "There's no playlist or no music in specific playlist!!");
			return;
		}
		switch(view.getId())
		{
		case R.id.music_shuffle:
			if(musicService.isShuffle())
				musicService.dispatchAction(PlaybackAction.SUFFLE_OFF);
			else
				musicService.dispatchAction(PlaybackAction.SUFFLE_ON);
			break;

		case R.id.music_repeat:
			musicService.dispatchAction(PlaybackAction.REPEAT);
			break;

		case R.id.rew:
			musicService.dispatchAction(PlaybackAction.PREV);
			break;

		case R.id.play:
			if(musicService.isPlaying())
				musicService.dispatchAction(PlaybackAction.PAUSE);
			else
				musicService.dispatchAction(PlaybackAction.PLAY);
			break;

		case R.id.fwd:
			musicService.dispatchAction(PlaybackAction.NEXT);
			break;

		default:
			break;
		}
	}

	/**
	 * Binds views, normalizes the intent arguments, attaches the service listener, then either
	 * reuses the service's list or loads a new one; shuffle, repeat and play states are drawn in
	 * both cases.
	 */
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		context = this;
		musicService = (MusicService)MusicService.getAppContext();
		imageLoader = new app.scm.common.image.ImageLoader(context);
		// The intent data may be null or hold fewer than four entries; both cases are handled
		// after the views are bound.
		String args[] = (String[])getIntentData();
		setContentView(R.layout.music_play_layout);
		artistText = (TextView)findViewById(R.id.artist_name);
		titleText = (TextView)findViewById(R.id.music_title_txt);
		albumArtView = (ImageView)findViewById(R.id.albumart_view);
		titleText.setHorizontalFadingEdgeEnabled(true);
		artistText.setHorizontalFadingEdgeEnabled(true);
		playPauseButton = (Button)findViewById(R.id.play);
		volumeButton = (Button)findViewById(R.id.music_volume_controller);
		shuffleButton = (Button)findViewById(R.id.music_shuffle);
		repeatButton = (Button)findViewById(R.id.music_repeat);
		playMenuButton = (Button)findViewById(R.id.music_play_menu_srs);
		playListButton = (Button)findViewById(R.id.music_play_list_btn);
		progressBar = (SeekBar)findViewById(R.id.ID_PGB_RCVPER);
		progressBar.setOnTouchListener(new TouchBlockListener(this));
		startTimeText = (TextView)findViewById(R.id.start_time_txt);
		endTimeText = (TextView)findViewById(R.id.end_time_txt);
		components = app.getMainActivityHolder();
		components.refresh();
		// Arguments: category, item id, track key, album art url
		if(args == null)
			args = (new String[] {
				MediaCategory.ALL.name(), "0"
			});
		// Short arrays are padded with nulls to four entries and each null gets its default, so
		// {"ALBUM", "12"} becomes {"ALBUM", "12", "-1", "0"}.
		if(args.length < 4)
			args = Arrays.copyOf(args, 4);
		if(args.length < 1 || args[0] == null)
			args[0] = MediaCategory.ALL.name();
		if(args.length < 2 || args[1] == null)
			args[1] = "0";
		if(args.length < 3 || args[2] == null)
			args[2] = "-1";
		if(args.length < 4 || args[3] == null)
			args[3] = "0";
		// args[0] must be the exact name of a MediaCategory constant, or valueOf throws
		// IllegalArgumentException.
		sourceType = Enum.valueOf(MediaCategory.class, args[0]);
		sourceId = args[1];
		sourceKey = args[2];
		artUrl = args[3];
		serviceListener = new MusicAllSongsServiceListener(this);
		musicService.setListener(serviceListener);
		// When the service already plays this source, its list is reused and the current track and
		// progress are shown at once; otherwise only a new list is requested, and nothing here
		// starts playback.
		if(!isPlayingThisSource())
		{
			loadSongList(sourceType, sourceId);
		} else
		{
			songList = musicService.getMusicList();
			updateTrackInfo();
			updateProgress();
		}
		updateShuffleState();
		updateRepeatState();
		updatePlayState();
		playListButton.setOnClickListener(new OpenSongListListener(this));
		volumeButton.setOnClickListener(new RefreshClickListener(this));
	}

	/**
	 * Detaches the listener so the service stops calling into this screen, dismisses the popup,
	 * and cancels the task and timer so no hide fires after destruction.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		musicService.setListener(null);
		if(volumePopup != null && volumePopup.isShowing())
			volumePopup.dismiss();
		if(hideVolumeTask != null)
			hideVolumeTask.cancel();
		if(hideVolumeTimer != null)
			hideVolumeTimer.cancel();
	}

	protected void onResume()
	{
		super.onResume();
		musicService.setListener(serviceListener);
		updatePlayState();
		volumeControl();
	}

	/**
	 * Shows the launch icon while the music stream volume is above zero and the no-volume icon at
	 * zero; does nothing before the button is bound.
	 */
	public void volumeControl()
	{
		if(volumeButton != null)
		{
			int i = ((AudioManager)getSystemService("audio")).getStreamVolume(3);
			int j;
			if(i > 0)
				j = R.drawable.music_volume_ctl_launch;
			else
				j = R.drawable.music_volume_ctl_novolume;
			volumeButton.setBackgroundResource(j);
		}
	}

}
