/*
 * Detail screen that lists sources of shared locations in a grid. An SMS entry is always present,
 * and a Facebook entry is added only when a non-empty Facebook access token is stored. Each entry
 * carries package and class name strings for its target screen, and taps go through
 * SocialItemClickListener. The selected index is saved to and restored from SlotRegistry slot F.
 */
package app.scm.main.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.StackActivity;
import app.scm.common.api.sns.prefs.FacebookPrefs;
import app.scm.common.favorite.FavoriteLocationStore;

import java.util.ArrayList;

public class LocationSocial extends BaseDetailActivity {
	String tag3 = "Location Social";
	Context context;
    private String accessToken;
    StackActivity activity;

    @Override
    public void reset() {
        super.reset();
        // Runs after the base reset so the grid redraws from the current items.
        gridAdapter.notifyDataSetChanged();

    }

    @Override
    protected void saveState() {
        SlotRegistry.setSlotF(selectedIndex);
    }

    @Override
    protected void updateContent() {
        selectedIndex = SlotRegistry.getSlotF();
    }

    /**
     * Fixed layout values: one page, position 1, up to 20 visible cells; scroll requests are
     * ignored.
     */
    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    protected void onScrollRequest(ScrollMode mode) {
    }

    @Override
    public int getVisibleCount() {
        return 20;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.messages_button);
    }

	/**
	 * Besides building the list, this sets the grid's click listener and posts to handler, so
	 * gridView and handler must already exist; onCreate calls it only after super.onCreate.
	 */
	public ArrayList createItems() {
		ArrayList items = new ArrayList();
		FavoriteLocationStore item = new FavoriteLocationStore();
		FavoriteLocationStore item2 = new FavoriteLocationStore();
		Bitmap bmp1 = BitmapFactory.decodeResource(getResources(), R.drawable.location_social_icon_mesaage);
		Bitmap bmp2 = BitmapFactory.decodeResource(getResources(), R.drawable.location_social_icon_facebook);
		item.setImage(bmp1);
		item.setItemId(getString(R.string.sms_button));
        item.setExtras("app.scm", "app.scm.main.location.LocationMessage", null);

		item2.setImage(bmp2);
		item2.setItemId(getString(R.string.from_ps, "Facebook"));
        item2.setExtras("app.scm", "app.scm.main.location.LocationFacebook", null);

		items.add(item);
        accessToken = FacebookPrefs.getValue(this, "ACCESS_TOKEN");

        // the Facebook entry is only offered once an access token is stored
        if(accessToken != null && !accessToken.equals(""))
            items.add(item2);
        gridView.setOnItemClickListener(new SocialItemClickListener(this));
        handler.sendEmptyMessage(1);

		return items;
	}

    @Override
    public void onCreate(Bundle bundle) {
        context = this;
        super.onCreate(bundle);
        setItems(createItems());
        bindAdapter(1001, false);
    }

	@Override
	public void onDestroy() {
		Log.v(tag3, "onDestroy");	
		super.onDestroy();
	}

}
