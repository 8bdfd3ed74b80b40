/*
 * Lists the entries of one MediaCategory in a detail activity and opens a song list for the entry
 * the user scrolls to. onCreate registers a PlayListServiceListener with the shared MusicService
 * and builds dataList as a MusicLibrary, which a DelegatingAdapter renders by calling createView
 * for each row. Each row gets its category and source from the subclass's buildRowValues. The
 * playing row is the one at selectedIndex once changeListPosition has set playingFound. reset
 * repeats that match while the service plays and registers the listener again.
 */
package app.scm.main.music;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.adapter.DelegatingAdapter;
import app.scm.common.adapter.ViewFactory;
import app.scm.common.image.BitmapProvider;
import app.scm.common.image.BitmapUtils;
import app.scm.common.image.ImageLoader;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.OnToggleListener;
import app.scm.service.MusicService;
import app.scm.service.PlaybackListener;

public abstract class MusicPlayList extends BaseDetailActivity implements ViewFactory, BitmapProvider,
		OnToggleListener {

	protected Context context;
	/**
	 * When true, rows show neither favourite stars nor the playing indicator, onScrollRequest does
	 * nothing, getVisibleCount returns 4 and the title is the add string.
	 */
	protected boolean addMode = false;
	protected MusicService musicService;
	protected RecordSet dataList;
	protected ImageLoader serviceHelper;
	protected PlayListServiceListener playbackListener;

	/**
	 * Category whose name seeds buildRowValues and whose entry in Music.SECTION_INFO gives the
	 * visible count and the title.
	 */
	protected MediaCategory listType;

	/**
	 * Set by changeListPosition when the service's current item is found in dataList, and cleared
	 * by openSongList; createView shows the playing indicator only while it is true.
	 */
	protected boolean playingFound = false;
	/** When true, a first list that turns out empty opens the song list at index 0. */
	protected boolean refreshPending = false;
	protected boolean showingAll = true;

	@Override
	public Bitmap provide(String id) {
		return BitmapUtils.downloadBitmap(id);
	}
	
	@Override
	public View createView(int position, View convertView, ViewGroup parent) {
		// A recycled convertView is reused as is; only a null one is inflated from the playlist
		// item layout.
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
		TextView titleText = (TextView)view.findViewById(R.id.item_title_text);
		TextView secondText = (TextView)view.findViewById(R.id.item_second_text);
		TextView secondText2 = (TextView)view.findViewById(R.id.item_second_text2);
		ImageView divideLine = (ImageView)view.findViewById(R.id.item_second_text_line);
		LinearLayout favoriteArea = (LinearLayout)view.findViewById(R.id.item_favorite_area);
		ImageView favoriteButton = (ImageView)view.findViewById(R.id.item_favorite_icon);
		LinearLayout playingArea = (LinearLayout)view.findViewById(R.id.item_playing_area);
		ImageView playingIndicator = (ImageView)view.findViewById(R.id.item_playing_eq);
		TextView badge = (TextView)view.findViewById(R.id.music_badge);
		LinearLayout secondTextLayout = (LinearLayout)view.findViewById(R.id.layout_2nd_text);

		// Recycled rows keep the visibility and drawables of the row they last showed, so the
		// badge, playing area and indicator are reset before this position is bound.
		badge.setVisibility(View.GONE);
		playingArea.setVisibility(View.GONE);
		playingIndicator.setImageDrawable(null);
		titleText.setHorizontalFadingEdgeEnabled(true);
		secondText.setHorizontalFadingEdgeEnabled(true);
		itemLayout.setVisibility(View.VISIBLE);
		
		String source;
		String itemId = dataList.getId(position);
		// buildRowValues must return at least two values: [0] is a MediaCategory constant name and [1]
		// is the row's source. valueOf throws IllegalArgumentException for any other name.
		String[] values = this.buildRowValues(position, new String[]{listType.name(), itemId, null}, false);
		MediaCategory category = MediaCategory.valueOf(values[0]);
		source = values[1];

		favoriteArea.setVisibility(View.GONE);
		favoriteButton.setVisibility(View.GONE);

		// Rows before firstIndex hide the second text line while isShowingAll is true.
		if (position < firstIndex && isShowingAll()) {
			secondTextLayout.setVisibility(View.GONE);
		}
		else {
			secondTextLayout.setVisibility(View.VISIBLE);
		}
		// Outside add mode, only rows from firstIndex on get a star. It is on when
		// dataList.matchesAt holds for the source from buildRowValues at this position.
		if (position >= firstIndex && !addMode) {
			favoriteArea.setVisibility(View.VISIBLE);
			favoriteButton.setVisibility(View.VISIBLE);
			if (dataList.matchesAt(source, position)) {
			    favoriteButton.setImageResource(R.drawable.table_list_icon_star_on);
			}
			else {
			    favoriteButton.setImageResource(R.drawable.table_list_icon_star_off);
			}
			// The row position is stored as an Integer tag on the star area, and a new
			// FavoriteClickListener is attached on every bind.
			favoriteArea.setTag(Integer.valueOf(position));
			favoriteArea.setOnClickListener(new FavoriteClickListener(this));
		}
		// The indicator needs all three conditions: a match found, this row at selectedIndex, and
		// add mode off. With playingFound false, no row shows it, even the one at selectedIndex.
		if (playingFound && position == selectedIndex && !addMode) {
			playingArea.setVisibility(View.VISIBLE);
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
		}
		
        	bindHeader(category, titleText, secondText, secondText2, divideLine, imageView, position, badge);
        	final Resources res = getResources();
        	int width;
        	// The title width follows the trailing icons. With both icons VISIBLE it takes the
        	// two-icon width, with both GONE the full title width, and with any other mix the
        	// one-icon width.
        	if (playingArea.getVisibility() == View.VISIBLE && favoriteArea.getVisibility() == View.VISIBLE) {
        	    width = (int)res.getDimension(R.dimen.music_list_two_icon_list_width);
        	}
        	else if (playingArea.getVisibility() == View.GONE && favoriteArea.getVisibility() == View.GONE) {
        	    width = (int)res.getDimension(R.dimen.music_list_title_width);
        	}
        	else {
        	    width = (int)res.getDimension(R.dimen.music_list_one_icon_list_width);
        	}
        	final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        	titleText.setLayoutParams(lp);

		return view;
	}

	protected abstract String getItemValue(MusicLibrary musicList, String key, int index);
	
	protected abstract void setPosition(int position);

	protected abstract String getSubtitle();
	protected abstract boolean isShowingAll();

	/**
	 * Resolves the category and source for position through buildRowValues, with source in place
	 * of the row id, then builds a MusicLibrary for them. The new library is not stored here; only
	 * the PlayListUpdateListener made with this activity links it back. Clearing playingFound
	 * first means no row shows the indicator until changeListPosition runs again.
	 */
	protected void openSongList(Context context, MediaCategory listType, String source, int position) {
		playingFound = false;

		String[] values = this.buildRowValues(position, new String[]{listType.name(), source, null}, false);
		MediaCategory category = MediaCategory.valueOf(values[0]);

		new MusicLibrary(context, category, values[1],
				new PlayListUpdateListener(this));
	}

	/**
	 * Ignores direction and opens the song list at selectedIndex, clamped to firstIndex..count-1.
	 * For example, with five rows and selectedIndex 7 the list opens at index 4. Nothing happens
	 * in add mode or when selectedIndex is below firstIndex.
	 */
	@Override
	protected void onScrollRequest(ScrollMode direction) {
		int newIndex = selectedIndex;
		MusicLibrary musicList;
		if (selectedIndex >= firstIndex && !addMode) {
			if (newIndex < 0) {
				newIndex = firstIndex;
			}
			else if (newIndex >= dataList.getCount()) {
				newIndex = dataList.getCount()-1;
			}
			// onCreate builds dataList as a MusicLibrary, and this cast relies on that.
			musicList = (MusicLibrary)dataList;
			openSongList(context, listType, musicList.getId(newIndex), newIndex);
		}
	}
	
	protected abstract void bindHeader(MediaCategory listCategory, TextView titleText,
			TextView secondText, TextView secondText2, ImageView divideLine, ImageView imageView, int position, TextView badge);
	
	protected abstract void bindRow(MediaCategory listCategory, int listPos,
			RecordSet recordSet, TextView titleText,
			TextView secondText, ImageView imageView, ImageView playPauseIndicator,
			String itemId, int playContext);
	
	/**
	 * Both callers here pass keys as [category name, id or source, null] with prefetch false, and
	 * they read the first two values of the result as category name and source.
	 */
	protected abstract String[] buildRowValues(int listPos, String[] keys, boolean prefetch);

	/**
	 * This moves the selection to the row whose id equals the service's current item after
	 * getItemValue. For example, ids [a, b, c] with key b give selectedIndex 1. With no match the
	 * selection falls back to 0 and playingFound stays false. An empty list only clears
	 * playingFound.
	 */
	protected void changeListPosition(MediaCategory listType) {
		int i = 0;
		String keyValue;

		playingFound = false;
		if (dataList.getCount() > 0) {
			MusicLibrary trackLibrary = musicService.getMusicList();
			int currentIndex = musicService.getIndex();
			keyValue = musicService.getCurrentItemName();
			keyValue = getItemValue(trackLibrary, keyValue, currentIndex);
			for ( ; i < dataList.getCount(); i++) {
				if (dataList.getId(i).equals(keyValue)) {
					playingFound = true;
					break;
				}
			}
			selectedIndex = i != dataList.getCount() ? i : 0;
			// Message 1 goes to the handler, then the adapter is notified, so createView redraws
			// the rows with the new selectedIndex and playingFound.
			handler.sendEmptyMessage(1);
			dataList.getAdapter().notifyDataSetChanged();
			Log.v("SCROLL", "changeListPosition - Current Index = " + String.valueOf(selectedIndex));
		}
	}

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	/**
	 * Both values come from the int[] that Music.SECTION_INFO holds for listType: index 0 is the
	 * visible count here, and index 1 is the title resource in getTitleText. Add mode overrides
	 * both.
	 */
	@Override
	public int getVisibleCount() {
		return addMode ? 4 : ((int[]) Music.SECTION_INFO.get(listType))[0];
	}

	@Override
	public String getTitleText() {
		return addMode ? getString(R.string.add) : this.getString(((int[]) Music.SECTION_INFO.get(listType))[1]);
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

	/**
	 * After the base reset, the playing row is looked up again only while the service plays. The
	 * adapter is refreshed either way, and playbackListener is registered with the service again.
	 */
	@Override
	public void reset() {
		super.reset();
		if (musicService.isPlaying()) {
			changeListPosition(listType);
		}
		dataList.getAdapter().notifyDataSetChanged();
		musicService.setListener(playbackListener);
	}

	@Override
	public boolean onToggle(boolean isGridMode) {
		return true;
	}

	/**
	 * context is set before super.onCreate, and the listener is registered before dataList is
	 * built. The same DelegatingAdapter goes to listView and to dataList, so dataList.getAdapter
	 * in changeListPosition and reset reaches the adapter that draws the list.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);
		super.setDisplayMode(2);

		serviceHelper = new ImageLoader(context);
		musicService = (MusicService)MusicService.getAppContext();

		playbackListener = new PlayListServiceListener(MusicPlayList.this);
		musicService.setListener(playbackListener);
		dataList = new MusicLibrary(MusicPlayList.this, listType, new MusicPlayListLoadListener(MusicPlayList.this));
		DelegatingAdapter delegatingAdapter = new DelegatingAdapter(context, dataList, this);
		listView.setSelected(true);
		listView.setAdapter(delegatingAdapter);
		dataList.setAdapter(delegatingAdapter);
		listView.setOnItemClickListener(new MusicPlayListItemClickListener(this));
	}

	/**
	 * Unregisters from the service with a null listener and cancels outstanding image loads, after
	 * the base teardown.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		musicService.setListener((PlaybackListener)null);
		if (serviceHelper != null) {
			serviceHelper.cancelAll();
		}
	}
}
