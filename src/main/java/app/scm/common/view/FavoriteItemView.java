/*
 * Builds one row of the favorites list with a fixed location icon, the item id as title and the
 * address as the second line. When favoriteVisible is false, the star is shown, set from the
 * current state and wired to a FavoriteClickListener. When favoriteVisible is true, the star is
 * removed from the layout. Items whose image URL is "0" stand for the home address, and their star
 * follows whether any home address is set in SettingsList rather than the store.
 */
package app.scm.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.SettingsList;

public class FavoriteItemView extends LinearLayout {

    /**
     * Read by FavoriteClickListener for its settings and store calls.
     */
    Context context;

    private final LinearLayout emptyLayout;
    private final LinearLayout contentLayout;

    private final ImageView iconView;
    private final TextView titleText;
    private final TextView secondText;
    final ImageView favoriteIcon;

    public FavoriteItemView(Context context, FavoriteLocationStore store,
            boolean favoriteVisible) {
        super(context);
        this.context = context;

        /* create new view */
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.favorite_item_layout, this);

        contentLayout = (LinearLayout) findViewById(R.id.item_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_item_layout);

        // A selected store shows the empty layout instead of the content layout.
        if (store.isSelected() == false) {
            showContentLayout();
        } else {
            showEmptyLayout();
        }

        iconView = (ImageView) findViewById(R.id.item_icon);
        // This default icon is replaced if setIconView is later given a bitmap.
        iconView.setImageResource(R.drawable.shortcut_location);

        titleText = (TextView) findViewById(R.id.item_title_text);
        titleText.setText(store.getItemId());

        secondText = (TextView) findViewById(R.id.item_second_text);
        secondText.setText(store.getAddress());

        favoriteIcon = (ImageView) findViewById(R.id.item_favorite_icon);

        /* 즐겨찾기 집 */
        if (!favoriteVisible) {
            // A focusable child inside a list row can keep the row from receiving item clicks, so
            // the star is made non-focusable.
            favoriteIcon.setFocusable(false);

            // Home address item: the star is on whenever SettingsList holds any home address and
            // off when the setting is empty.
            if (store.getImageUrl() != null && store.getImageUrl().equals("0")) {

                if (SettingsList.getHomeAddr(this.context).equals("")) {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_off);
                } else {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_on);
                }

            } else {

                // Other items: the star follows whether the store holds this title and address
                // pair.
                if (store.isSaved(this.context, store.getTitle(),
                        store.getAddress())) {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_on);

                } else {

                    favoriteIcon
                            .setImageResource(R.drawable.table_list_icon_star_off);
                }

            }

            favoriteIcon.setOnClickListener(new FavoriteClickListener(this,
                    store));
        } else {

            // GONE removes the star from the layout, so no listener is attached and the favorite
            // state cannot be changed from this row.
            favoriteIcon.setVisibility(View.GONE);
        }
    }

    public void showContentLayout() {

        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyLayout() {

        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Consults only the store's title and address pair. It does not apply the home address rule
     * that the constructor uses for items whose image URL is "0".
     */
    public void setFavoriteImageView(FavoriteLocationStore store) {

        if (store.isSaved(context, store.getTitle(), store.getAddress())) {

            favoriteIcon
                    .setImageResource(R.drawable.table_list_icon_star_on);

        } else {

            favoriteIcon
                    .setImageResource(R.drawable.table_list_icon_star_off);
        }
    }

    public void setIconView(Bitmap bmp) {
        if (iconView != null) {
            iconView.setImageBitmap(bmp);
        }
    }

    public void setSecondTextView(String secondText) {
        if (this.secondText != null) {
            this.secondText.setText(secondText);
        }
    }

    public void setTitleTextView(String titleText) {
        if (this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

}
