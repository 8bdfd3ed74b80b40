/*
 * Shows the add-shortcut screen: a one-page grid of four fixed entries for music, contacts,
 * locations and more apps. Each entry carries the package and class of the screen that picks that
 * kind of shortcut. AddItemClickListener pushes the chosen screen. AddModeListener, registered in
 * onCreate and removed in onDestroy, keeps the more-apps entry enabled only in standalone mode.
 * buildItems needs the grid view and handler from the base class, so it runs after super.onCreate.
 */
package app.scm.main.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

public class ShortCutsAdd extends BaseDetailActivity implements OnToggleListener {

	String TAG = "ShortCutsAdd";
	
	/**
	 * Passed as the extra when a picker is pushed from this screen.
	 */
	public static String SHORTCUT_TYPE = "shortcut";
	private static String PHONE_FAVORITE_CLASS = "app.scm.main.phone.PhoneFavorite";
	private static String MUSIC_SHORTCUT_CLASS = "app.scm.main.music.playlist.Shortcut";
	public static String MORE_APP_ADD_CLASS = "app.scm.main.shortcuts.MoreAppAdd";
	private static String LOCATION_FAVORITE_CLASS = "app.scm.main.location.LocationFavorite";

	private static String PACKAGE_NAME = "app.scm";

	/**
	 * Parent stack, set by AddItemClickListener on each accepted tap.
	 */
	StackActivity activity;
	/**
	 * Kept so that AddModeListener can enable or disable the more-apps entry later.
	 */
	FavoriteLocationStore moreAppItem;
	/**
	 * Listeners read this field rather than the activity itself.
	 */
	Context context;

	@Override
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.add);
	}

	@Override
	public int getVisibleCount() {
		// Matches the four entries built in buildItems.
		return 4;
	}

	@Override
	protected void onScrollRequest(ScrollMode mode) {
	};

	@Override
	public boolean onToggle(boolean on) {
		return false;
	}

	@Override
	public void reset() {
		super.reset();
		// Redraws the grid after the base reset.
		gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Registers this screen as the motion callback; onToggle returns false for every toggle.
	 */
	@Override
	protected void clearScmCallback() {
		((ScmApplication) getApplication()).setMotionCallback((OnToggleListener) this);
	}

	@Override
	protected void saveState() {
	}

	@Override
	protected void updateContent() {
	}

	/**
	 * List order is grid order: music, contacts, location, more apps.
	 */
	public ArrayList buildItems() {
		ArrayList items = new ArrayList();
		FavoriteLocationStore musicItem = new FavoriteLocationStore();
		FavoriteLocationStore contactItem = new FavoriteLocationStore();
		FavoriteLocationStore locationItem = new FavoriteLocationStore();
		moreAppItem = new FavoriteLocationStore();
		Bitmap musicBmap = BitmapFactory.decodeResource(getResources(), R.drawable.shortcut_add_icon_music);

		Bitmap contactsBmap = BitmapFactory.decodeResource(getResources(), R.drawable.shortcut_add_icon_contacts);

		Bitmap locationBmap = BitmapFactory.decodeResource(getResources(), R.drawable.shortcut_add_icon_location);

		Bitmap moreAppBmap = BitmapFactory.decodeResource(getResources(), R.drawable.shortcut_add_icon_moreapp);

		musicItem.setImage(musicBmap);
		musicItem.setItemId(getResources().getString(R.string.music_t_mainmenu2));
		musicItem.setExtras(PACKAGE_NAME, MUSIC_SHORTCUT_CLASS, null);

		contactItem.setImage(contactsBmap);
		contactItem.setItemId(getResources().getString(R.string.contacbutton));
		contactItem.setExtras(PACKAGE_NAME, PHONE_FAVORITE_CLASS, null);

		locationItem.setImage(locationBmap);
		locationItem.setItemId(getResources().getString(R.string.location));
		locationItem.setExtras(PACKAGE_NAME, LOCATION_FAVORITE_CLASS, null);

		moreAppItem.setImage(moreAppBmap);
		moreAppItem.setItemId(getResources().getString(R.string.more_apps_button_voda));
		moreAppItem.setExtras(PACKAGE_NAME, MORE_APP_ADD_CLASS, null);

		items.add(musicItem);
		items.add(contactItem);
		items.add(locationItem);
		items.add(moreAppItem);

		// Attached on every build, replacing any earlier listener.
		gridView.setOnItemClickListener(new AddItemClickListener(this));
		// Outside standalone mode the more-apps entry starts disabled, so taps on it are ignored.
		if (ScmApplication.isStandaloneMode() == false) {
			moreAppItem.setEnabled(false);
		}
		handler.sendEmptyMessage(1);
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned first, so it is set before buildItems attaches the listener that reads it.
		context = this;
		super.onCreate(savedInstanceState);
		setItems(buildItems());
		bindAdapter(1001, false);
		app = (ScmApplication) getApplication();
		components = app.getMainActivityHolder();
		components.refresh();
		app.addContextListener(this, new AddModeListener(this));
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy");
		super.onDestroy();
		// Unregisters the listener added in onCreate.
		app.removeContextListener(this);

	}

}
