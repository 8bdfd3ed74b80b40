/*
 * Builds one row of a schedule location list. It inflates a layout into itself and shows a
 * schedule icon, the item id as title, the store's name as the second line and the address as the
 * third. The star is set from the store's saved state and wired to a ScheduleClickListener, which
 * reads this view's context and favoriteIcon fields. A selected store shows the empty layout
 * instead of the content. The setters change the icon and texts later, and each skips a view that
 * was not found.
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

public class ScheduleItemView extends LinearLayout {

    final Context context;


    private final LinearLayout contentLayout;
    private final LinearLayout emptyLayout;

    private final ImageView iconView;
    private final TextView titleText;
    private final TextView secondText;
    private final TextView thirdText;
    final ImageView favoriteIcon;

    public ScheduleItemView(Context context, FavoriteLocationStore store) {
        super(context);
        this.context = context;

        /* create new view */
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.location_schedule_item_layout, this);

        contentLayout = (LinearLayout) findViewById(R.id.item_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_item_layout);
        // Exactly one of the two layouts is visible at a time, chosen by the store's selected
        // flag.
        if (store.isSelected() == true) {
            showEmptyLayout();
        } else {
            showContentLayout();
        }

        iconView = (ImageView) findViewById(R.id.item_icon);
        // This default icon is replaced if setIconView is later given a bitmap.
        iconView.setImageResource(R.drawable.location_schedule_icon);

        titleText = (TextView) findViewById(R.id.item_title_text);
        titleText.setText(store.getItemId());

        secondText = (TextView) findViewById(R.id.item_second_text);
        secondText.setText(store.getName());

        thirdText = (TextView) findViewById(R.id.item_third_text);
        thirdText.setText(store.getAddress());

        favoriteIcon = (ImageView) findViewById(R.id.item_favorite_icon);

        // A focusable child inside a list row can keep the row from receiving item clicks, so the
        // star is made non-focusable.
        favoriteIcon.setFocusable(false);

        // The initial star state comes from the store's title and address pair.
        setFavoriteImageView(store);

        favoriteIcon.setOnClickListener(new ScheduleClickListener(this, store));

    }

    public void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Exposes the star to callers outside the package, who cannot reach the package-private field
     * that ScheduleClickListener uses.
     */
    public ImageView getFavoriteView() {
        return favoriteIcon;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Reads the store again. Call this after the saved state changes somewhere other than this
     * row's listener.
     */
    public void setFavoriteImageView(FavoriteLocationStore item) {

        if (item.isSaved(context, item.getTitle(), item.getAddress())) {

            favoriteIcon.setImageResource(R.drawable.table_list_icon_star_on);

        } else {

            favoriteIcon.setImageResource(R.drawable.table_list_icon_star_off);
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

    public void setThirdTextView(String thirdText) {
        if (this.thirdText != null) {
            this.thirdText.setText(thirdText);
        }
    }

    public void setTitleTextView(String titleText) {
        if (this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

}
