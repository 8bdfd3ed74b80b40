/*
 * Shows the tracks of one MediaCategory source and hands the chosen index to MusicService as a
 * playlist. onCreate reads a three-string action array of category name, source id and auto-play
 * flag, filling gaps with defaults. loadListFor then builds listSource as a MusicLibrary, and a
 * DelegatingAdapter renders its rows through createView. createView marks the row that matches the
 * service's current track and stores that row's second text, position and progress image for
 * updateProgressBar, which reads them. A SongListServiceListener is registered with the service in
 * onCreate and reset, and cleared in onDestroy.
 */
package app.scm.main.music;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScmComponents;
import app.scm.common.ScrollMode;
import app.scm.common.StackActivity;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.DateFormatter;
import app.scm.common.image.ImageLoader;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;
import app.scm.data.MusicLibrary;
import app.scm.main.ScmApplication;
import app.scm.main.OnToggleListener;
import app.scm.service.MusicService;
import app.scm.service.PlaybackAction;
import app.scm.service.PlaybackListener;

public class MusicSongList extends BaseDetailActivity implements ViewFactory,
		BitmapProvider, OnToggleListener {

	String logTag = "MusicSongList";
	MediaCategory listType;
	/**
	 * Built by loadListFor; it also holds the DelegatingAdapter, so reset and scrollToPlaying
	 * refresh the list through listSource.getAdapter.
	 */
	MusicLibrary listSource;
	Context context;
	ScmComponents songAdapter;
	StackActivity hostActivity;
	private String playlistId;
	String autoPlayFlag;
	MusicService musicService;
	private ImageLoader serviceHelper;
	SongListServiceListener serviceListener;

	/**
	 * Last non-zero width of the progress bar's parent seen in createView; updateProgressBar uses
	 * it when that parent reports width 0. Being static, it is shared by every instance.
	 */
	private static int listWidth = 0;
	private static long lastWidth = 0;
	
	/**
	 * durationText, progressIcon and playingPosition point at the last bound row that matched the
	 * current track; updateProgressBar reads all three, so it needs such a row to have been bound
	 * first.
	 */
	private TextView durationText = null;
	private ImageView progressIcon = null;
	int playingPosition = -1;

	/**
	 * Builds listSource for listCategory with a SongListDataListener. PLAYLISTS, RECENTLY_PLAYED,
	 * ALBUM, ARTIST and KIESCAST pass listSource as the source id, while RECENTLY_ADDED,
	 * MOST_PLAYED, ALL and KIESCASTDOWNLOADED ignore it. Any other category only logs and leaves
	 * this.listSource as it was, which is null on the first call from onCreate.
	 */
	private void loadListFor(MediaCategory listCategory, String listSource){
		final SongListDataListener loadListener = new SongListDataListener(this);
		switch (listCategory) {
			case PLAYLISTS:
				this.listSource = new MusicLibrary(context, MediaCategory.PLAYLISTS, listSource, loadListener);
				break;
			case RECENTLY_PLAYED:
				this.listSource = new MusicLibrary(context, MediaCategory.RECENTLY_PLAYED, listSource, loadListener);
				break;
			case RECENTLY_ADDED:
				this.listSource = new MusicLibrary(context, MediaCategory.RECENTLY_ADDED, loadListener);
				break;
			case MOST_PLAYED:
				this.listSource = new MusicLibrary(context, MediaCategory.MOST_PLAYED, loadListener);
				break;
			case ALL:
				this.listSource = new MusicLibrary(context, MediaCategory.ALL, loadListener);
				break;
			case ALBUM:
				this.listSource = new MusicLibrary(context, MediaCategory.ALBUM, listSource, loadListener);
				break;
			case ARTIST:
				this.listSource = new MusicLibrary(context, MediaCategory.ARTIST, listSource, loadListener);
				break;
			case KIESCAST:
				this.listSource = new MusicLibrary(context, MediaCategory.KIESCAST, listSource, loadListener);
				break;
			case KIESCASTDOWNLOADED:
				this.listSource = new MusicLibrary(context, MediaCategory.KIESCASTDOWNLOADED, loadListener);
				break;
			default:
				Log.v(logTag, listCategory.name()+"is not supported!!");
				break;
		}
	}
	
	/**
	 * Writes the elapsed position, a slash and the row's formatted value into durationText, then
	 * drives progressIcon. A KIESCAST episode with storage "NONE" gets a frame animation that
	 * starts or stops with playback. Any other track gets its bar image scaled horizontally by the
	 * played share.
	 */
	final void updateProgressBar() {
		final MusicService musicService = this.musicService;
		String stringDuration = DateFormatter.formatElapsed(String.valueOf(musicService.getPlayerPosition()))
				+ " / " + listSource.getFormattedTitle(playingPosition);
		durationText.setText(stringDuration);
		long duration;
		long currentPosition;
		long progressWidth;

		if (listSource.getType().equals(MediaCategory.KIESCAST) == true
				&& listSource.getStorage(playingPosition).equals("NONE") == true)
		{
			progressIcon.setImageResource(R.anim.music_ani_streaming);
			// Streamed episodes show an animation instead of a progress bar.
			AnimationDrawable frameAnimation = (AnimationDrawable)progressIcon.getDrawable();
			if (frameAnimation != null) {
				if (musicService.isPlaying()) {
					if (!frameAnimation.isRunning()) {
						// The same ImageView also carries the scaled progress bar, so a unit
						// matrix is set before the animation starts to drop any earlier scaling.
						Matrix matrix = new Matrix();
						matrix.postScale(1, 1);
						progressIcon.setImageMatrix(matrix);
						durationText.invalidate();
						frameAnimation.start();
						progressIcon.invalidateDrawable(frameAnimation);
					}
				}
				else {
					durationText.invalidate();
					frameAnimation.stop();
					progressIcon.invalidateDrawable(frameAnimation);
				}
			}
		}
		else
		{
			// The duration for the bar comes from getDurationValue of the playing row.
			duration = listSource.getDurationValue(playingPosition);
			currentPosition = musicService.getPlayerPosition();
			// Before layout the parent can report width 0; listWidth, taken from an earlier
			// createView, stands in then.
			long layoutWidth = ((LinearLayout)progressIcon.getParent()).getWidth();
			Drawable drawable = progressIcon.getDrawable();

			layoutWidth = (layoutWidth == 0) ? listWidth : layoutWidth ;
			
			// Scale the progress image to the played share of the row width.
			progressWidth = (duration == 0) ? 0 : (((layoutWidth * currentPosition) / duration));
			
			// For example, width 400, position 30000 and duration 120000 give progressWidth 100. With
			// a 4 px drawable the scale is 25. Integer division truncates, so a progressWidth below
			// the drawable width gives scale 0 and hides the bar. Both divisions are guarded
			// against zero.
			long scaleFactor = (drawable.getIntrinsicWidth() == 0) ? 0 : (progressWidth / drawable.getIntrinsicWidth());
			Matrix matrix = new Matrix();
			matrix.postScale(scaleFactor, 1);
			progressIcon.setImageMatrix(matrix);
		}
	}

	/**
	 * Finds the current track's row with MusicLibrary.indexOf. Only a non-negative index moves
	 * selectedIndex, sends message 1 and invalidates the adapter's data. A negative index, an
	 * empty list or a null list leaves the selection untouched.
	 */
	final void scrollToPlaying() {
		if (listSource != null && listSource.getCount() > 0) {
			String id = musicService.getCurrentItemName();
			int index = MusicLibrary.indexOf(listSource, listType, id);
			if (index >= 0) {
				selectedIndex = index;
				handler.sendEmptyMessage(1);
				listSource.getAdapter().notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * KIESCAST and KIESCASTDOWNLOADED download artwork by id; every other category decodes album
	 * art by id from MusicLibrary.ALBUM_ART_URI.
	 */
	@Override
	public Bitmap provide(String id) {
		Bitmap albumArt = null;
		if (listType == MediaCategory.KIESCAST || listType == MediaCategory.KIESCASTDOWNLOADED) {
			albumArt = BitmapUtils.downloadBitmap(id);
		}
		else {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			albumArt = BitmapUtils.decodeSampledById(MusicLibrary.ALBUM_ART_URI, context,  opt, id,  79, 79);
		}

		return albumArt;
	}

	/**
	 * Ignores direction and passes listSource to musicService.setPlaylist with serviceListener, at
	 * selectedIndex clamped to firstIndex..count-1. For example, with ten rows and selectedIndex
	 * 12, index 9 is passed. A CloneNotSupportedException is only printed, and a selection below
	 * firstIndex does nothing.
	 */
	@Override
	protected void onScrollRequest(ScrollMode direction) {
		int newIndex = selectedIndex;
		if (selectedIndex >= firstIndex) {
			if (newIndex < 0) {
				newIndex = firstIndex;
			}
			else if (newIndex >= listSource.getCount()) {
				newIndex = listSource.getCount()-1;
			}
			try {
				musicService.setPlaylist(listSource, newIndex, true, this.serviceListener);
			}
			catch (CloneNotSupportedException exception) {
				exception.printStackTrace();
			}
		}
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = new FrameLayout(context);
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE
					);
			view = inflater.inflate(R.layout.music_playlists_item_layout, parent, false);
		}
		LinearLayout itemLayout = (LinearLayout)view.findViewById(R.id.item_layout);
		ImageView imageView = (ImageView)view.findViewById(R.id.item_icon);
		ImageView download = (ImageView)view.findViewById(R.id.item_download);
		TextView titleText = (TextView)view.findViewById(R.id.item_title_text);
		TextView secondText = (TextView)view.findViewById(R.id.item_second_text);
		LinearLayout playingArea = (LinearLayout)view.findViewById(R.id.item_playing_area);
		ImageView playingIndicator = (ImageView)view.findViewById(R.id.item_playing_eq);
		LinearLayout progressArea = (LinearLayout)view.findViewById(R.id.layout_progressbar);
		ImageView progressBar = (ImageView)view.findViewById(R.id.item_progress_bar);
		LinearLayout publishedArea = (LinearLayout)view.findViewById(R.id.layout_published_area);
		TextView publishedText = (TextView)view.findViewById(R.id.item_published_date);

		itemLayout.setVisibility(View.VISIBLE);
		// Only ALL rows keep the icon column, and ALL is also the only category that loads album
		// art further down.
		if (listType != MediaCategory.ALL) {
			View iconLayout = view.findViewById(R.id.icon_layout);
			iconLayout.setVisibility(View.GONE);
		}
		titleText.setHorizontalFadingEdgeEnabled(true);
		playingIndicator.setImageDrawable(null);
		secondText.setHorizontalFadingEdgeEnabled(true);
		Resources res = this.getResources();
		// Each bind keeps a non-zero width of the progress bar's parent in listWidth, so
		// updateProgressBar has a width even before its own row is laid out.
		int parentWidth = ((LinearLayout)progressBar.getParent()).getWidth();
		listWidth = (parentWidth == 0) ? listWidth : parentWidth ;
		switch (listType) {
		case KIESCAST:
			download.setVisibility(View.VISIBLE);
			// The episode that is the current track hides its published date, leaving room for the
			// playing area; other episodes show the date aligned right.
			if (musicService.matchesTrack(listType, listSource.getItemId(), listSource.getId(position)) == true)
			{
				publishedArea.setVisibility(View.GONE);
			}
			else
			{
				publishedArea.setVisibility(View.VISIBLE);

				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)publishedArea.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				publishedArea.setLayoutParams(params);
				publishedText.setText(listSource.getPublishDate(position));
			}

			// Episodes show their total playtime as second text, and the icon is chosen by
			// storage: "NONE" gives the streaming icon, and anything else the download icon.
			secondText.setText(DateFormatter.formatElapsed(listSource.getTotalPlaytime(position)));
			if (listSource.getStorage(position).equals("NONE") == true)
			{
				download.setImageResource(R.drawable.music_episode_streaming);
			}
			else
			{
				download.setImageResource(R.drawable.music_episode_download);
			}
			break;
		case KIESCASTDOWNLOADED:
			download.setVisibility(View.VISIBLE);
			if (musicService.matchesTrack(listType, listSource.getItemId(), listSource.getId(position)) == true)
			{
				publishedArea.setVisibility(View.GONE);
			}
			else
			{
				publishedArea.setVisibility(View.VISIBLE);

				final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)publishedArea.getLayoutParams();
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				publishedArea.setLayoutParams(params);
				publishedText.setText(listSource.getPublishDate(position));
			}

			MediaQueries.getImageUrl(context, listSource.getChannelId(position));

			secondText.setText(DateFormatter.formatElapsed(listSource.getTotalPlaytime(position)));
			if (listSource.getStorage(position).equals("NONE") == true)
			{
				download.setImageResource(R.drawable.music_episode_streaming);
			}
			else
			{
				download.setImageResource(R.drawable.music_episode_download);
			}
			break;
			// song
		default:
			download.setVisibility(View.GONE);
			publishedArea.setVisibility(View.GONE);

			listSource.getAlbumId(position);
			String title = listSource.getArtist(position);
			secondText.setText(title);
		}
		
		// A row is the playing one when musicService.matchesTrack accepts this list's item id and
		// the row's id for listType. That row's views are stored for updateProgressBar, so with
		// recycling they follow the last playing row bound. The bar is then updated at once.
		if (musicService.matchesTrack(listType, listSource.getItemId(), listSource.getItemId(position, listType)) == true) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)playingArea.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			playingArea.setLayoutParams(layoutParams);
			playingArea.setVisibility(View.VISIBLE);
			progressArea.setVisibility(View.VISIBLE);
			this.durationText = secondText;
			this.playingPosition = position;
			this.progressIcon = progressBar;
			playingIndicator.setImageResource(R.anim.music_ani);
			// The image set above is an AnimationDrawable; run it only while playing.
			AnimationDrawable frameAnimation = (AnimationDrawable)playingIndicator.getDrawable();
			if (frameAnimation != null) {
				if (musicService.isPlaying()) {
					if (!frameAnimation.isRunning()) {
						frameAnimation.start();
					}
				}
				else {
					frameAnimation.stop();
				}
			}
			this.updateProgressBar();
		}
		else
		{
			playingArea.setVisibility(View.GONE);
			progressArea.setVisibility(View.GONE);
		}

		if (listType == MediaCategory.ALL) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			Bitmap bt = BitmapUtils.decodeSampledById(MusicLibrary.ALBUM_ART_URI, context,  opt, listSource.getAlbumId(position),  79, 79);
			if(bt!=null) {
				imageView.setImageBitmap(bt);
			} else {
				imageView.setImageResource(R.drawable.favorite_music);
			}
		}
		titleText.setText(listSource.getTitle(position));
		int width;
		// The title and second text share one width: the one-icon width beside the playing area,
		// else the published width beside a date, else the full title width.
		if (playingArea.getVisibility() == View.VISIBLE) {
		    width = (int)res.getDimension(R.dimen.music_list_one_icon_list_width);
		}
		else if (publishedArea.getVisibility() == View.VISIBLE) {
		    width = (int)res.getDimension(R.dimen.music_list_published_list_width);
		    }
		else {
		    width = (int)res.getDimension(R.dimen.music_list_title_width);
		}
		titleText.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
		secondText.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

		return view;
	}

	/**
	 * Index 0 of the int[] that Music.SECTION_INFO holds for listType is the visible count;
	 * getTitleText reads index 1 as the title resource.
	 */
	@Override
	public int getVisibleCount() {
		return ((int[]) Music.SECTION_INFO.get(listType))[0];
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public String getTitleText() {
		return this.getString(((int[]) Music.SECTION_INFO.get(listType))[1]);
	}

	@Override
	protected void clearScmCallback() {
		app.setMotionCallback((OnToggleListener)this);
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void updateContent() {
	}
	
	@Override
	public boolean onToggle(boolean isGridMode) {
		return true;
	}

	/**
	 * Refreshes the adapter, registers serviceListener with the service again and, while the
	 * service plays, scrolls to the current track.
	 */
	@Override
	public void reset() {
		super.reset();
		this.listSource.getAdapter().notifyDataSetChanged();
		musicService.setListener(serviceListener);
		musicService.getMusicList();
		if (musicService.isPlaying() == true) {
			scrollToPlaying();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		super.setDisplayMode(2);

		app = (ScmApplication)getApplication();
		songAdapter = app.getMainActivityHolder();
		songAdapter.getTopBar();

		// The action data must be a String[] of category name, source id and auto-play flag, and
		// missing or null entries take defaults. For example, ["ALBUM"] is padded to ["ALBUM",
		// null, null] and becomes ["ALBUM", "0", "0"]. No data at all gives ["ALL", "0", "0"].
		Object action = this.getActionData();
		String[] extras = (String[])action;
		if (extras == null) {
			extras = new String[] {MediaCategory.ALL.name(), "0", null};
		}
		if (extras.length < 3) {
			extras = java.util.Arrays.copyOf(extras, 3);
		}
		if (extras.length < 1 || extras[0] == null) {
			extras[0] = MediaCategory.ALL.name();
		}
		if (extras.length < 2 || extras[1] == null) {
			extras[1] = "0";
		}
		if (extras.length < 3 || extras[2] == null) {
			extras[2] = "0";
		}
		// valueOf throws IllegalArgumentException for a name that is not a MediaCategory constant.
		listType = MediaCategory.valueOf(extras[0]);
		autoPlayFlag = extras[2];
		playlistId = extras[1];
		// listSource must exist before the adapter is built on it and attached to both listView
		// and listSource.
		loadListFor(listType, playlistId);
		final DelegatingAdapter delegatingAdapter = new DelegatingAdapter(context, listSource, this);
		listView.setSelected(true);
		listView.setAdapter(delegatingAdapter);
		listSource.setAdapter(delegatingAdapter);
		listView.setOnItemClickListener(new SongListItemClickListener(this));

		musicService = (MusicService)MusicService.getAppContext();
		serviceListener = new SongListServiceListener(this);
		musicService.setListener(serviceListener);
		this.setTitle(extras[0]);
		serviceHelper = new ImageLoader(context);
		// Opening the ALL list while the service's source is KIESCAST or KIESCASTDOWNLOADED sends
		// PAUSE to the service.
		if (listType == MediaCategory.ALL && (musicService.getSourceType() == MediaCategory.KIESCAST || musicService.getSourceType() == MediaCategory.KIESCASTDOWNLOADED)) {
			musicService.dispatchAction(PlaybackAction.PAUSE);
		}
	}

	@Override
	public void onDestroy() {
		// The service listener is dropped and image loads are cancelled before the base teardown
		// runs.
		musicService.setListener((PlaybackListener)null);
		if (serviceHelper != null) {
			serviceHelper.cancelAll();
		}
		super.onDestroy();
	}
}
