/*
 * Builds one row of the recent locations list, showing a title and a favorite star. The row is
 * greyed out and disabled when LocationUtil reports that navigation is not available. The home
 * address item, marked by an image URL of "0", shows its item id as title, and its star follows
 * whether any home address is set. Other items show their address as title, and their star follows
 * the favorite store. A RecentClickListener on the star changes that state later and reads this
 * view's context and favoriteIcon fields.
 */
package app.scm.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.SettingsList;
import app.scm.main.location.LocationUtil;

/**
 * <pre>
 * 최근 위치 항목 Layout
 * 제목 문자열과 즐겨찾기 아이콘이 표시되며,
 * 이동 가능 여부에 따라 활성/비활성 상태로 표시된다.
 * </pre>
 */
public class RecentItemView extends LinearLayout {

    Context context;

    private final LinearLayout contentLayout;
    private final LinearLayout emptyLayout;

    private final ImageView iconView;
    private final TextView titleText;
    /**
     * Kept so that applyAvailability can check the selected flag again whenever it runs after
     * construction.
     */
    private final FavoriteLocationStore item;
    final ImageView favoriteIcon;

    public RecentItemView(Context context, FavoriteLocationStore store,
            boolean enabled) {
        // favoriteVisible is passed as false, so this constructor always shows a clickable star.
        this(context, store, false, enabled);
    }

    /**
     * When favoriteVisible is true the star is hidden and gets no listener; when it is false the
     * star is shown and clickable.
     */
    public RecentItemView(Context context, FavoriteLocationStore store,
            boolean favoriteVisible, boolean enabled) {

        super(context);
        this.context = context;
        /* create new view */
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.item = store;
        // The store is assigned before inflating, since applyAvailability below reads it.
        layoutInflater.inflate(R.layout.location_recent_item_layout, this);

        contentLayout = (LinearLayout) findViewById(R.id.item_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_item_layout);
        if (store.isSelected() == false) {
            showContentLayout();
        } else {
            showEmptyLayout();
        }

        iconView = (ImageView) findViewById(R.id.item_icon);

        titleText = (TextView) findViewById(R.id.item_title_text);

        // Home address item: the title is the item id. Any other item uses its address as title.
        if (store.getImageUrl() != null && store.getImageUrl().equals("0")) {

            titleText.setText(store.getItemId());

        } else {

            titleText.setText(store.getAddress());
        }

        favoriteIcon = (ImageView) findViewById(R.id.item_favorite_icon);

        // Must run after titleText and contentLayout are assigned, because it changes both.
        applyAvailability(enabled);

        /* 즐겨찾기 집 */
        if (!favoriteVisible) {
            favoriteIcon.setFocusable(false);

            // Home address item: the star is on whenever SettingsList holds any home address,
            // whichever address that is.
            if (store.getImageUrl() != null && store.getImageUrl().equals("0")) {

                if (SettingsList.getHomeAddr(context).equals("")) {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_off);
                } else {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_on);
                }

            } else {

                // Other items: the star follows whether the store holds this title and address
                // pair.
                if (store.isSaved(context, store.getTitle(), store.getAddress())) {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_on);

                } else {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_off);
                }

            }

            favoriteIcon.setOnClickListener(new RecentClickListener(this,
                    store));
        } else {

            favoriteIcon.setVisibility(View.GONE);
        }

    }

    public void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Public so the list can call it again when availability changes. The enabled argument is
     * handed to LocationUtil, which makes the decision.
     */
    public void applyAvailability(boolean enabled) {
        if (!LocationUtil.isNavigationAvailable(context, enabled)) {
            // The 60 alpha prefix draws the same light grey text at 96 of 255 opacity, about 38
            // percent, for the disabled look.
            titleText.setTextColor(Color.parseColor("#60F8F8F8"));
            // A selected row is showing its empty layout, so the content background is left
            // untouched.
            if (this.item.isSelected() == false) {
                contentLayout.setBackgroundResource(R.drawable.bg_disable_btn);
            }
            // setEnabled on a ViewGroup does not reach its children, so the star keeps its own
            // enabled state.
            this.setEnabled(false);
        } else {
            titleText.setTextColor(Color.parseColor("#F8F8F8"));
            if (this.item.isSelected() == false) {
                contentLayout.setBackgroundResource(R.drawable.bg_table_btn);
            }
            this.setEnabled(true);

        }
    }

    public void showEmptyLayout() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void setTitleTextView(String titleText) {
        if (this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

}
