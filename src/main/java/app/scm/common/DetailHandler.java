/*
 * Applies updates to a BaseDetailActivity by message code on the handler's thread: 0 appends an
 * item, 1 rebuilds the page after a data load, 2 forwards a dynamic scroll, and 3 replaces the
 * whole screen with one image. For code 1 it pads items to full pages, asks the subclass to
 * updateContent, clamps selectedIndex to the last page, posts the selection so it is applied after
 * the view takes the new data, and resets the arrow images. Other codes are ignored.
 */
package app.scm.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

 class DetailHandler extends Handler {
	final BaseDetailActivity activity;

	DetailHandler(BaseDetailActivity baseDetailActivity) {
		activity = baseDetailActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			{
			// obj must be a FavoriteLocationStore or the cast throws.
			FavoriteLocationStore favoriteInfo = (FavoriteLocationStore) msg.obj;
			activity.items.add(favoriteInfo);
			activity.notifyAdapters();
			break;
			}
		case 1:
			{
			LinearLayout fourbtnlayout;
			ImageView iconImage;
			TextView noItemText;
			RelativeLayout noItemLayout;
			// obj is a String naming the data source, or null; null skips the switch between the
			// empty and non-empty screens and goes straight to the relayout.
			String data = (String) msg.obj;
			if (data != null) {
				fourbtnlayout = (LinearLayout) activity.findViewById(R.id.fourbtnlayout);
				iconImage = (ImageView) activity.findViewById(R.id.icon_image);
				noItemText = (TextView) activity.findViewById(R.id.no_item_text);
				noItemLayout = (RelativeLayout) activity.findViewById(R.id.no_item_layout);
				// An arg2 of 0 means there are no items: the four-button bar hides and a message
				// for the source is shown. A source that matches none of the keys keeps whatever
				// text the view already had.
				if (msg.arg2 == 0) {
					fourbtnlayout.setVisibility(View.GONE);
					iconImage.setBackgroundResource(R.drawable.noitems_text_based);
					if (data.equals("Message")) {
						noItemText .setText(activity.getString(R.string.message_no_item));
					}else if (data.equals("PhoneCallLog")) {
						noItemText.setText(activity .getString(R.string.no_history));
					} else if (data.equals("PhoneFavorite") || data.equals("PhoneSearch")) {
						noItemText.setText(activity.getString(R.string.phone_favorite_no_item));
					}else if (data.equals("Location")) {
						noItemText.setText(activity .getString(R.string.no_locations));
					}else if (data.equals(activity .getString(R.string.favourites_itab))
							|| data.equals(activity .getString(R.string.recently_played))
							|| data.equals(activity .getString(R.string.recently_added))
							|| data.equals(activity .getString(R.string.playlistab4))) {
						noItemText.setText(activity .getString(R.string.no_playlists));
					}else if (data.equals(activity.getString(R.string.artistab4))) 
					{
						noItemText.setText(activity.getString(R.string.no_artists));
					}else if (data.equals(activity.getString(R.string.albums_tab4))) 
					{
						noItemText.setText(R.string.no_ablums);
					} else if (data.equals(activity.getString(R.string.all_songs))) {
						noItemText.setText(activity.getString(R.string.no_songs));
					} else if (data.equals("Music_Shortcut")) {
						noItemText.setText(activity.getString(R.string.no_songs));
					} else if (data.equals(activity.getString(R.string.kiescast))) {
						noItemText.setText(activity.getString(R.string.no_downloaded_episode));
					} else if(data.equals(activity.getString(R.string.main_no_context))) {
						noItemText.setText(activity.getString(R.string.main_no_context));
					}
					noItemLayout.setVisibility(View.VISIBLE);
					// This break leaves the whole switch, so an empty result skips padding,
					// updateContent, the selection and the final notifyAdapters.
					break;
				} else {
					fourbtnlayout.setVisibility(View.VISIBLE);
					noItemLayout.setVisibility(View.GONE);
				}
			}
			if (activity.displayMode == 0) {
				if (activity.items != null) {
					activity.padItems(activity.displayMode, activity.items);
					activity.notifyAdapters();
				}
				activity.updateContent();
				int index;
				// Clamp to the start of the last 3-item page, snap down to a multiple of 3, then
				// floor at 0; e.g. 9 rows at index 8 give 6, and 2 rows give -1, which integer
				// division turns into 0.
				index = activity.listView.getCount() - 3;
				if (activity.selectedIndex > index) {
					activity.selectedIndex = index;
				}
				if (activity.displayMode == 0) {
					activity.selectedIndex = (activity.selectedIndex == 0) ? 0
							: (activity.selectedIndex / 3) * 3;
				}
				if (activity.selectedIndex < 0) {
					activity.selectedIndex = 0;
				}
				activity.listView.requestFocus();
				// Posting delays setSelection until the list has handled its queued work; the
				// runnable reads selectedIndex at that later time.
				activity.listView.post(new ListSelectionRunnable(this));
				if (activity.selectedIndex == 0) {
					activity.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
					activity.fourUpButton .setImageResource(R.drawable.scroll_btn_arrow_d);
					activity.fastUpButton .setImageResource(R.drawable.scroll_btn_arrow_max_d);
				} else {
					activity.upButton.setImageResource(R.drawable.scroll_up_btn);
					activity.fourUpButton.setImageResource(R.drawable.scroll_up_btn);
					activity.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
				}
				// Down arrows are disabled when everything fits on one page or the current page is
				// the last.
				if (activity.listView.getCount() < 4
						|| activity.listView.getCount() <= (activity.selectedIndex + 3)) {
					activity.downButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
					activity.fourDownButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
					activity.fastDownButton .setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
				} else {
					activity.downButton .setImageResource(R.drawable.scroll_down_btn);
					activity.fourDownButton .setImageResource(R.drawable.scroll_down_btn);
					activity.fastDownButton .setImageResource(R.drawable.scroll_fast_down_btn);
				}
			} else {
				// In mode 2, handleScroll keeps the index and resyncs the selection and arrows.
				if (activity.displayMode == 2) {
					activity.handleScroll(ScrollMode.UPDATE);
				} else {
					// Grid items are padded to full 6-cell pages only while gridAdapter (type
					// 1001) is bound.
					if (activity.items != null
							&& activity.gridAdapter != null) {
						activity.padItems(activity.displayMode,
								activity.items);
						activity.notifyAdapters();
					}
					activity.updateContent();
					int index;
					// Clamp to the start of the last 6-cell page without snapping; e.g. 12 cells
					// at index 9 give 6, and fewer than 6 cells floor at 0.
					index = activity.gridView.getCount() - 6;
					if (activity.selectedIndex > index) {
						activity.selectedIndex = index;
					}
					if (activity.selectedIndex < 0) {
						activity.selectedIndex = 0;
					}
					activity.gridView.requestFocus();
					activity.gridView.post(new GridSelectionRunnable(this));
					if (activity.selectedIndex == 0) {
						activity.upButton .setImageResource(R.drawable.scroll_btn_arrow_d);
						activity.fourUpButton .setImageResource(R.drawable.scroll_btn_arrow_d);
						activity.fastUpButton .setImageResource(R.drawable.scroll_btn_arrow_max_d);
					} else {
						activity.upButton.setImageResource(R.drawable.scroll_up_btn);
						activity.fourUpButton.setImageResource(R.drawable.scroll_up_btn);
						activity.fastUpButton.setImageResource(R.drawable.scroll_fast_up_btn);
					}
					if (activity.gridView.getCount() < 7	|| activity.gridView.getCount() <= (activity.selectedIndex + 6)) {
						activity.downButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
						activity.fourDownButton .setImageResource(R.drawable.scroll_btn_arrow_down_d);
						activity.fastDownButton .setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
					} else {
						activity.downButton.setImageResource(R.drawable.scroll_down_btn);
						activity.fourDownButton.setImageResource(R.drawable.scroll_down_btn);
						activity.fastDownButton .setImageResource(R.drawable.scroll_fast_down_btn);
					}
				}
			}
			// A locked screen shows every arrow as disabled, overriding the images chosen above.
			if (activity.scrollLocked) {
				activity.upButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				activity.fourUpButton.setImageResource(R.drawable.scroll_btn_arrow_d);
				activity.fastUpButton.setImageResource(R.drawable.scroll_btn_arrow_max_d);
				activity.downButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				activity.fourDownButton.setImageResource(R.drawable.scroll_btn_arrow_down_d);
				activity.fastDownButton .setImageResource(R.drawable.scroll_btn_arrow_down_max_d);
			}
			activity.notifyAdapters();
			break;		
			}
		case 2:
			{
			activity.handleScroll(ScrollMode.DYNAMIC_UPDATE);			
			break;
			}

		case 3:
			{
			ImageView iconView;
			// Drops every child of the root, so the list, grid and buttons are gone from the
			// screen.
			activity.rootLayout.removeAllViews();
			iconView = new ImageView(
					activity.activityContext);
			// The image takes the root's current size, which is 0 by 0 if the root has not been
			// laid out yet; arg1 is a drawable resource id.
			iconView.setLayoutParams(new LinearLayout.LayoutParams(
					activity.rootLayout.getWidth(),
					activity.rootLayout.getHeight()));
			iconView.setImageResource(msg.arg1);
			iconView.setScaleType(ImageView.ScaleType.CENTER);
			activity.rootLayout.addView(iconView);
			break;
			}

		}
	}

}
