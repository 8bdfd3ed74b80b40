/*
 * Base screen for paged item lists and grids that scroll by on-screen arrow buttons instead of
 * touch drags. A subclass fills items with setItems, then bindAdapter picks an adapter by type
 * code and shows either the list or the grid. selectedIndex holds the first item of the visible
 * page, which is 3 items in list mode and 6 cells in grid mode. The click listeners wired in
 * onCreate, DetailHandler messages and handleScroll all read and write selectedIndex, displayMode
 * and scrollLocked, and swap the arrow images to show which directions remain. Subclasses supply
 * onScrollRequest, saveState and updateContent; saveState runs on every pause.
 */
package app.scm.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.scm.R;
import app.scm.common.adapter.ContactAdapter;
import app.scm.common.adapter.FacebookAdapter;
import app.scm.common.adapter.FavoriteAdapter;
import app.scm.common.adapter.ItemAdapter;
import app.scm.common.adapter.ListItemAdapter;
import app.scm.common.adapter.ListItemAdapter2;
import app.scm.common.adapter.SearchResultAdapter;
import app.scm.common.adapter.SimpleItemAdapter;
import app.scm.common.adapter.SocialItemAdapter;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.OnToggleListener;

import java.util.ArrayList;

public abstract class BaseDetailActivity extends ScmBaseActivity implements ScrollController {

	/**
	 * Button-layout codes; updateButtonLayout acts only when given twoButtonMode.
	 */
	protected static int twoButtonMode = 2001;
	protected static int fourButtonMode = 2002;
	LinearLayout rootLayout;
	public ListView listView;
	protected GridView gridView;
	public ItemAdapter gridAdapter;
	protected ContactAdapter itemListAdapter;
	protected ListItemAdapter2 selectListAdapter;
	protected FavoriteAdapter dataListAdapter;
	protected SearchResultAdapter flagAdapter;
	protected ListItemAdapter gridAdapterA;
	protected SimpleItemAdapter listAdapterC;
	protected FacebookAdapter listAdapterE;
	protected SocialItemAdapter listAdapterG;
	LinearLayout twoButtonLayout, fourButtonLayout;
	ImageButton upButton, downButton;
	ImageButton fourUpButton, fourDownButton;
	ImageButton fastUpButton, fastDownButton;
	/**
	 * 0 and 2 show the list and 1 shows the grid; in mode 2 the up buttons scroll through
	 * handleScroll instead of the fixed steps in the listeners.
	 */
	protected int displayMode;
	/**
	 * Shared by reference with whichever adapter bindAdapter built, so adding to it and then
	 * calling notifyAdapters updates the view; padItems appends placeholders to it.
	 */
	protected ArrayList items;
	/**
	 * selectedIndex is the position of the first item on the current page, changed by the button
	 * listeners, handleScroll and DetailHandler.
	 */
	public int selectedIndex, itemCount;
	Context activityContext;
	public String logTag = "DetailActivity";
	private Object actionData = null;
	/**
	 * While true, the shown button listeners ignore clicks and DetailHandler forces every arrow to
	 * its disabled image.
	 */
	public boolean scrollLocked = false;
	public int pendingUpdate = 0;
	/**
	 * Handler() with no looper binds to the thread that constructs the activity, so DetailHandler
	 * messages run on that thread.
	 */
	public Handler handler;
	public BaseDetailActivity() {
		handler = new DetailHandler(this);
	}

	protected OnToggleListener updateListener = new ArrowVisibilityListener(this);
	/**
	 * Lowest index handleScroll lets selectedIndex reach; the up arrows show as disabled when
	 * selectedIndex equals it.
	 */
	public int firstIndex = 0;

	/**
	 * FOUR_ modes move 3 items and FAST_ modes move 15; UPDATE and DYNAMIC_UPDATE keep the index
	 * and only resync the selection and arrows.
	 */
	void handleScroll(ScrollMode mode) {
		int oldSelection, count;
		synchronized (listView) {
			count = listView.getAdapter().getCount();
			oldSelection = selectedIndex;
			int increment, threshold;
			increment = 3;
			threshold = 3;
			// Three or fewer items fit on one page, so nothing scrolls and the arrow images are
			// left as they are.
			if (count <= threshold) {
				return;
			}
			// Up requests at the top and down requests at the last item return before the
			// selection or arrows are touched.
			if (selectedIndex <= 0
					&& (mode.equals(ScrollMode.FOUR_UP) || mode
							.equals(ScrollMode.FAST_UP))) {
				return;
			}
			if (selectedIndex >= (count - 1)
					&& (mode.equals(ScrollMode.FOUR_DOWN) || mode
							.equals(ScrollMode.FAST_DOWN))) {
				return;
			}
			switch (mode) {
			case FOUR_DOWN:
				selectedIndex += increment;
				break;
			case FOUR_UP:
				selectedIndex -= increment;
				break;
			case FAST_DOWN:
				selectedIndex += 5 * increment;
				break;
			case FAST_UP:
				selectedIndex -= 5 * increment;
				break;
			default:
				break;
			}
			listView.requestFocus();
			// Button moves snap down to a multiple of 3, then clamp to 0..count-1 and up to
			// firstIndex; e.g. index 4 plus FOUR_DOWN gives 7, which snaps to 6, and count 10 at
			// index 3 with FAST_DOWN gives 18, which clamps to 9. onScrollRequest fires only when
			// the index changed.
			if (mode != ScrollMode.UPDATE && mode != ScrollMode.DYNAMIC_UPDATE) {
				selectedIndex -= selectedIndex % 3;
				selectedIndex = selectedIndex >= 0 ? selectedIndex : 0;
				selectedIndex = (selectedIndex > (count - 1)) ? (count - 1)
						: selectedIndex;
				if(selectedIndex < firstIndex){
					selectedIndex = firstIndex;
				}
				if (oldSelection != selectedIndex) {
					onScrollRequest(mode);
				}
			}
			// DYNAMIC_UPDATE notifies the subclass every time, with selectedIndex unchanged.
			if (mode == ScrollMode.DYNAMIC_UPDATE) {
				onScrollRequest(mode);
			}
			// Indexes 0 to 2 all show the list from its top.
			if (selectedIndex < 3) {
				listView.setSelection(0);
			} else {
				listView.setSelection(selectedIndex);
			}
			// The three up buttons share one state and so do the three down buttons: up is
			// disabled at firstIndex and down at the last item.
			if (count > 3) {
				if (selectedIndex == firstIndex) {
					upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
					fourUpButton
							.setImageResource(R.drawable.scroll_btn_arrow_d);
					fastUpButton
							.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				} else {
					upButton.setImageResource(R.drawable.scroll_up_btn);
					fourUpButton.setImageResource(R.drawable.scroll_up_btn);
					fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
				}
				if (count - 1 == selectedIndex) {
					downButton
							.setImageResource(R.drawable.scroll_btn_arrow_down_d);
					fourDownButton
							.setImageResource(R.drawable.scroll_btn_arrow_down_d);
					fastDownButton
							.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);

				} else {
					downButton.setImageResource(R.drawable.scroll_down_btn);
					fourDownButton.setImageResource(R.drawable.scroll_down_btn);
					fastDownButton
							.setImageResource(R.drawable.scroll_fast_down_btn);
				}
			} else {
				upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				fastUpButton
						.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				fourDownButton
						.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				fastDownButton
						.setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
			}
		}
	}

	/**
	 * Values other than 0, 1 and 2 store displayMode but leave the visibility of both views as it
	 * was.
	 */
	public void setDisplayMode(int i) {
		displayMode = i;
		switch (i) {
		case 0:
			listView.setVisibility(ListView.VISIBLE);
			gridView.setVisibility(GridView.GONE);
			break;
		case 1:
			listView.setVisibility(ListView.GONE);
			gridView.setVisibility(GridView.VISIBLE);
			break;
		case 2:
			listView.setVisibility(ListView.VISIBLE);
			gridView.setVisibility(GridView.GONE);
		}
	}

	/**
	 * Appends selected FavoriteLocationStore placeholders until the size is a multiple of 3 for
	 * mode 0 or of 6 otherwise, so every page is full; e.g. 7 items become 9 in list mode and 12
	 * in grid mode. An empty list stays empty, and a second call adds nothing.
	 */
	public void padItems(int displayMode, ArrayList items) {
		if (displayMode == 0) {
			int remainder, pad;
			remainder = items.size() % 3;
			pad = (remainder == 0) ? 0 : (3 - remainder);
			for (int i = 0; i < pad; i++) {
				FavoriteLocationStore info = new FavoriteLocationStore();
				info.setSelected(true);
				items.add(info);
			}
		} else {
			int remainder, pad;
			remainder = items.size() % 6;
			pad = (remainder == 0) ? 0 : (6 - remainder);
			for (int i = 0; i < pad; i++) {
				FavoriteLocationStore info = new FavoriteLocationStore();
				info.setSelected(true);
				items.add(info);
			}
		}
	}

	/**
	 * Builds a new adapter over items, so setItems must come first. Codes 1001 and 1009 use the
	 * grid and the rest use the list, and only 1001 switches to the two-button bar; flag reaches
	 * only the 1013 adapter. An unknown code only re-registers the motion callback. Adapter fields
	 * from earlier calls are kept, so notifyAdapters still notifies them.
	 */
	public void bindAdapter(int type, boolean flag) {
		clearScmCallback();
		switch (type) {
		case 1001:
			twoButtonLayout.setVisibility(View.VISIBLE);
			fourButtonLayout.setVisibility(View.GONE);
			gridAdapter = new ItemAdapter(this, items);
			gridView.setAdapter(gridAdapter);
			setDisplayMode(1);
			break;
		case 1006:
			itemListAdapter = new ContactAdapter(this, items);
			listView.setAdapter(itemListAdapter);
			setDisplayMode(0);
			break;
		case 1005:
			selectListAdapter = new ListItemAdapter2(this, items, app);
			listView.setAdapter(selectListAdapter);
			setDisplayMode(0);
			break;
		case 1010:
			dataListAdapter = new FavoriteAdapter(this, items);
			listView.setAdapter(dataListAdapter);
			setDisplayMode(0);
			break;
		case 1011:
			listAdapterE = new FacebookAdapter(this, items);
			listView.setAdapter(listAdapterE);
			setDisplayMode(0);
			break;
		case 1012:
			listAdapterG = new SocialItemAdapter(this, items);
			listView.setAdapter(listAdapterG);
			setDisplayMode(0);
			break;
		case 1013:
			flagAdapter = new SearchResultAdapter(this, items, flag, app);
			listView.setAdapter(flagAdapter);
			setDisplayMode(0);
			break;
		case 1004:
			listAdapterC = new SimpleItemAdapter(this, items);
			listView.setAdapter(listAdapterC);
			setDisplayMode(0);
			break;
		case 1009:
			gridAdapterA = new ListItemAdapter(this, items);
			gridView.setAdapter(gridAdapterA);
			setDisplayMode(1);
			break;
		}
	}

	protected abstract void onScrollRequest(ScrollMode mode);

	public void setItems(ArrayList arrayList) {
		items = arrayList;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Looks the layouts up by id instead of using the fields; any type other than twoButtonMode
	 * leaves visibility unchanged.
	 */
	public void updateButtonLayout(int type) {
		LinearLayout twoButtonLayout = (LinearLayout) findViewById(R.id.twobtnlayout);
		LinearLayout fourButtonLayout = (LinearLayout) findViewById(R.id.fourbtnlayout);
		if (type == twoButtonMode) {
			twoButtonLayout.setVisibility(View.VISIBLE);
			fourButtonLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void reset() {
		// Adapters are notified before the base class reset runs.
		notifyAdapters();
		super.reset();
	}

	@Override
	protected void clearScmCallback() {
		// Registers updateListener as the app's motion callback.
		app.setMotionCallback(updateListener);
	}

	public Object getActionData() {
		return actionData;
	}

	/**
	 * Each move is reported as handled, so child views get a cancel in place of every move and a
	 * drag gesture does not go on; other actions pass through unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean flag;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			{	
				Log.d(logTag, "ACTION_MOVE x : " + ev.getX() + "  ,  y :" + ev.getY());
				// Simulate ACTION_CANCEL instead if ev is really ACTION_MOVE.
				ev.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(ev);
				Log.d(logTag, "Touch Canceled");
				flag = true;
				break;
			}
		
		default:
			flag = super.dispatchTouchEvent(ev);
			break;
		}
		return flag;
	}

	@Override
	public void refresh() {

	}

	/**
	 * Notifies every adapter field that has ever been set, whichever view currently shows it.
	 */
	public void notifyAdapters() {
		if (gridAdapter != null) {
			gridAdapter.notifyDataSetChanged();
		}
		if (itemListAdapter != null) {
			itemListAdapter.notifyDataSetChanged();
		}
		if (dataListAdapter != null) {
			dataListAdapter.notifyDataSetChanged();
		}
		if (listAdapterE != null) {
			listAdapterE.notifyDataSetChanged();
		}
		if (listAdapterG != null) {
			listAdapterG.notifyDataSetChanged();
		}
		if (flagAdapter != null) {
			flagAdapter.notifyDataSetChanged();
		}
		if (selectListAdapter != null) {
			selectListAdapter.notifyDataSetChanged();
		}
		if (gridAdapterA != null) {
			gridAdapterA.notifyDataSetChanged();
		}
		if (listAdapterC != null) {
			listAdapterC.notifyDataSetChanged();
		}
	}

	protected abstract void saveState();

	protected abstract void updateContent();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityContext = BaseDetailActivity.this;
		// Read once per creation and returned by getActionData; null when the intent has no such
		// extra.
		actionData = getIntent().getSerializableExtra("ActionData");
		setContentView(R.layout.detailactivity);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		listView = (ListView) findViewById(R.id.content_list);
		gridView = (GridView) findViewById(R.id.content_grid);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		twoButtonLayout = (LinearLayout) findViewById(R.id.twobtnlayout);
		fourButtonLayout = (LinearLayout) findViewById(R.id.fourbtnlayout);
		upButton = (ImageButton) findViewById(R.id.up_btn);
		upButton.setOnClickListener(new UpClickListener(BaseDetailActivity.this));
		downButton = (ImageButton) findViewById(R.id.down_btn);
		downButton.setOnClickListener(new DownClickListener(
				BaseDetailActivity.this));

		fourUpButton = (ImageButton) findViewById(R.id.four_up_btn);
		fourUpButton.setOnClickListener(new FourUpClickListener(
				BaseDetailActivity.this));
		fourDownButton = (ImageButton) findViewById(R.id.four_down_btn);
		fourDownButton.setOnClickListener(new ScrollDownListener(
				BaseDetailActivity.this));
		fastUpButton = (ImageButton) findViewById(R.id.fast_up_btn);
		fastUpButton.setOnClickListener(new ScrollUpListener(
				BaseDetailActivity.this));
		fastDownButton = (ImageButton) findViewById(R.id.fast_down_btn);
		fastDownButton.setOnClickListener(new FastScrollDownListener(
				BaseDetailActivity.this));
		clearScmCallback();

	}

	/**
	 * Id 3001 builds an error dialog whose only button dismisses it, and 3002 builds a loading
	 * dialog that cannot be cancelled; both use the parent activity as their context. Any other id
	 * yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 3001:
			{
			DialogBuilder builder;
			builder = new DialogBuilder(getParent(), 0);
			builder.setTitle(getString(R.string.message_error_message));
			builder.setMessage(getString(R.string.unable_to_find_location));
			builder.setNegativeButton(getString(R.string.cancel),
					new DismissDialogListener(this));
			dialog = builder.create();
			break;
			}
		case 3002:
			{
			DialogBuilder builder = new DialogBuilder(getParent(), 1);
			builder.setMessage(getString(R.string.loading_ing));
			dialog = builder.create();
			dialog.setCancelable(false);
			break;
			}
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		Log.v(logTag, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Back is consumed and routed to ScmMain.handleKey(0) rather than finishing the activity.
	 * Other keys are reported as unhandled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.v(logTag,"onKeyDown");
			components.getMain().handleKey(0);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Runs after the base class has paused.
		saveState();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-notifying on every resume shows data that changed while the screen was paused.
		notifyAdapters();
	}

}
