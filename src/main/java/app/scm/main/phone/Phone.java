/*
 * Builds the phone home screen: a grid of tiles for call log, messages, favourites, contact search
 * and dialing, each carrying an icon, a label and the class name of the activity it opens. The
 * messages tile is dropped when SystemUtils.isUsaCountry() is true. onCreate fills the grid, opens
 * an SMS inbox cursor with a content observer, and registers this activity for call-state
 * callbacks; onDestroy undoes both. The selected index is stored in and restored from the phone
 * slot of SlotRegistry. Any call-state change posts a delayed message to handler3.
 */
package app.scm.main.phone;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.image.SystemUtils;
import app.scm.data.SmsMmsLoader;
import app.scm.main.OnToggleListener;
import app.scm.service.CallStateCallback;
import app.scm.service.CallStateListener;

import java.util.ArrayList;

public class Phone extends BaseDetailActivity implements OnToggleListener,
		CallStateCallback {
	Context context;
	/**
	 * Messages tile, kept as a field while the other tiles are locals; it is the only tile
	 * presentData may remove.
	 */
	FavoriteLocationStore tab2obj = new FavoriteLocationStore();
	private CallStateListener phoneStateListener;
	private ContactObserver contactObserver;
	private Cursor contactCursor;

	@Override
	public boolean onToggle(boolean status) {
		// Toggles are not handled here; the result comes from the inherited updateListener.
		return updateListener.onToggle(status);
	}

	@Override
	public void reset() {
		super.reset();
		gridAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCallState(int callState) {
		// The state value is not inspected; every change posts what=1 to handler3 after 700 ms.
		handler3.sendEmptyMessageDelayed(1, 700L);
	}

	private final Handler handler3 = new PhoneUpdateHandler(this);

	@Override
	protected void onScrollRequest(ScrollMode mode) {
	}

	@Override
	public void clearScmCallback() {
		// Registering as the application's motion callback routes toggles to onToggle, which
		// forwards them to updateListener.
		app.setMotionCallback((OnToggleListener) this);
	}

	@Override
	protected void saveState() {
		// Pairs with updateContent: the index written here is what updateContent reads back into
		// selectedIndex.
		SlotRegistry.setPhonePosition(selectedIndex);
	}

	@Override
	protected void updateContent() {
		selectedIndex = SlotRegistry.getPhonePosition();
	}

	public ArrayList presentData() {
		ArrayList itemList = new ArrayList();
		FavoriteLocationStore tab1obj = new FavoriteLocationStore();
		FavoriteLocationStore tab3obj = new FavoriteLocationStore();
		FavoriteLocationStore tab4obj = new FavoriteLocationStore();
		FavoriteLocationStore tab5obj = new FavoriteLocationStore();
		Bitmap bmp1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.phone_icon_calllog);
		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.phone_icon_message);
		Bitmap bmp3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.phone_icon_favorite);
		Bitmap bmp4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.phone_icon_search);
		Bitmap bmp5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.phone_icon_dail);
		tab1obj.setImage(bmp1);
		tab1obj.setItemId(getString(R.string.call_log));
		tab1obj.setExtras("app.scm", "app.scm.main.phone.PhoneCallLog", null);
		tab2obj.setImage(bmp2);
		tab2obj.setItemId(getString(R.string.messages));
		tab2obj.setExtras("app.scm", "app.scm.main.message.Message", null);
		tab3obj.setImage(bmp3);
		tab3obj.setItemId(getString(R.string.favourites_itab));
		tab3obj.setExtras("app.scm", "app.scm.main.phone.PhoneFavorite", null);
		tab4obj.setImage(bmp4);
		tab4obj.setItemId(getString(R.string.search_contacabb));
		tab4obj.setExtras("app.scm", "app.scm.main.phone.PhoneSearch", null);
		tab5obj.setImage(bmp5);
		tab5obj.setItemId(getString(R.string.dial_t_voicecommander));
		tab5obj.setExtras("app.scm", "app.scm.main.phone.PhoneDial", null);
		// Insertion order fixes the grid order. When the messages tile is removed, later tiles
		// shift down one, so favourites moves from index 2 to 1.
		itemList.add(tab1obj);
		itemList.add(tab2obj);
		itemList.add(tab3obj);
		itemList.add(tab4obj);
		itemList.add(tab5obj);

		if (SystemUtils.isUsaCountry()) {
			itemList.remove(tab2obj);
		}

		// Besides building the list, this posts what=1 to handler and installs the grid click
		// listener, so calling it again repeats both.
		handler.sendEmptyMessage(1);
		gridView.setOnItemClickListener(new PhoneItemClickListener(this));
		return itemList;
	}

	@Override
	public int getPageCount() {
		// Paging values are fixed: one page, position 1 and two visible items.
		return 1;
	}

	@Override
	public int getPosition() {
		return 1;
	}

	@Override
	public int getVisibleCount() {
		return 2;
	}

	@Override
	public String getTitleText() {
		return getString(R.string.phone_m_call_button);
	}

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);
		context = this;
		setItems(presentData());
		bindAdapter(1001, false);
		clearScmCallback();
		// The null check keeps a repeated pass from opening a second cursor and observer.
		if (contactCursor == null) {
			contactCursor = this.getContentResolver().query(SmsMmsLoader.SMS_INBOX_URI, null, null, null, null);
			contactObserver = new ContactObserver(this);
			// The query gives null without an SMS provider or READ_SMS.
			if (contactCursor != null)
				contactCursor.registerContentObserver(contactObserver);
		}
		phoneStateListener = app.getPhoneStateListener();
		if (phoneStateListener != null)
			phoneStateListener.addListener(this);
	}

	@Override
	public void onDestroy() {
		Log.v("Phone", "onDestroy");
		super.onDestroy();
		// Teardown mirrors onCreate; clearing contactCursor lets the null checks see that no
		// cursor or observer remains.
		if (phoneStateListener != null)
			phoneStateListener.removeListener(this);
		if (contactCursor != null) {
			contactCursor.unregisterContentObserver(contactObserver);
			contactCursor.close();
			contactCursor = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
