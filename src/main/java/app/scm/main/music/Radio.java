/*
 * Shows a radio grid that holds at most one item, the StationType.TUNEIN entry. buildItems adds it
 * only when InstalledAppChecker.isRadioTimeInstalled or isTuneInInstalled is true, and also
 * attaches a RadioItemClickListener to the grid. onCreate stores those items on the base activity
 * and binds the adapter. onToggle enables the entry only outside grid mode, and reset leaves the
 * screen when Music.isMusicAvailable is false.
 */
package app.scm.main.music;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.StackActivity;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.InstalledAppChecker;
import app.scm.main.OnToggleListener;
import app.scm.main.ScmApplication;

import java.util.ArrayList;
import java.util.HashMap;

public class Radio extends BaseDetailActivity implements OnToggleListener {

	/**
	 * Maps each StationType to a String[] whose first two entries become that station's item
	 * extras in buildItems.
	 */
	public static HashMap itemTitles = new StationIntentMap();
	String logTag = "Radio";
	Context context;
	StackActivity hostActivity;

	@Override
	protected void onScrollRequest(ScrollMode direction) {
	}

	/**
	 * Walks the items up to the StationType.TUNEIN one, and a selected item met first returns true
	 * at once, skipping updateListener. The TUNEIN item is enabled only when isGridMode is false,
	 * message 1 goes to the handler and the walk stops. The result then comes from
	 * updateListener.onToggle.
	 */
	@Override
	public boolean onToggle(boolean isGridMode) {
		ArrayList<FavoriteLocationStore> listDetail = ((BaseDetailActivity) context).getItems();

		if (listDetail != null) {
			for (FavoriteLocationStore item : listDetail) {
				if (item.isSelected()) {
					return true;
				}
				if ((StationType)item.getExtra().getType() == StationType.TUNEIN) {
					item.setEnabled(!isGridMode);
					handler.sendEmptyMessage(1);
					break;
				}
			}
		}
		return updateListener.onToggle(isGridMode);
	}

	/**
	 * After the base reset the grid is refreshed; if Music.isMusicAvailable is false, popBack(1)
	 * is called on the parent StackActivity.
	 */
	@Override
	public void reset() {
		super.reset();
		gridAdapter.notifyDataSetChanged();
		if (!Music.isMusicAvailable()) {
			((StackActivity)getParent()).popBack(1);
		}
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
	public int getPageCount() {
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getVisibleCount() {
		return 0;
	}

	@Override
	public String getTitleText() {
		return this.getString(R.string.radio_button2);
	}

	public ArrayList buildItems() {
		ArrayList <FavoriteLocationStore> items = new ArrayList <FavoriteLocationStore>();
		boolean found = false;

		if (InstalledAppChecker.isRadioTimeInstalled() ||
			InstalledAppChecker.isTuneInInstalled() ) {
			found = true;
		}
		if (found) {
			final FavoriteLocationStore item = new FavoriteLocationStore();

			item.setItemId(getString(R.string.music_tunein));
			item.setExtras(((String[])itemTitles.get(StationType.TUNEIN))[0],
					((String[])itemTitles.get(StationType.TUNEIN))[1],
					StationType.TUNEIN
					);
			items.add(item);
		}
		gridView.setOnItemClickListener(new RadioItemClickListener(this));
		handler.sendEmptyMessage(1);
		return items;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		super.onCreate(savedInstanceState);

		this.setItems(buildItems());

		this.bindAdapter(1001, false);

		app = (ScmApplication)getApplication();
		components = app.getMainActivityHolder();
		components.getTopBar();
	}

	@Override
	public void onDestroy() {
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}
}
