/*
 * Builds one row of a contacts location list. It inflates a layout into itself, fills the title,
 * address and two type icons from a FavoriteLocationStore, and wires the favorite star to a
 * ContactsClickListener. That listener reaches back into this view's context and favoriteIcon
 * fields, which is why those two are package-private. The setters let a list adapter change the
 * icon and texts after construction, and each skips the call when its target view was not found.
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

public class ContactsItemView extends LinearLayout {

    final Context context;

    private final LinearLayout contentLayout;
    private final LinearLayout emptyLayout;

    private final ImageView iconView;
    private final TextView titleText;
    private final TextView thirdText;
    private final ImageView typeIcon1;
    private final ImageView typeIcon2;
    final ImageView favoriteIcon;

    public ContactsItemView(Context context, FavoriteLocationStore store) {
        super(context);
        this.context = context;
        /* create new view */
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's children to this LinearLayout, so every
        // findViewById call below searches the inflated tree.
        layoutInflater.inflate(R.layout.location_contacts_item_layout, this);

        contentLayout = (LinearLayout) findViewById(R.id.item_layout);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_item_layout);
        // Exactly one of the two layouts is visible at a time: a selected store shows the empty
        // layout and any other store shows the content layout.
        if (store.isSelected() == true) {
            showEmptyLayout();
        } else {
            showContentLayout();
        }

        iconView = (ImageView) findViewById(R.id.item_icon);

        titleText = (TextView) findViewById(R.id.item_title_text);
        titleText.setText(store.getItemId());

        thirdText = (TextView) findViewById(R.id.item_third_text);
        thirdText.setText(store.getAddress());

        typeIcon1 = (ImageView) findViewById(R.id.type_icon_1);
        typeIcon1.setBackgroundResource(store.getRadius());

        typeIcon2 = (ImageView) findViewById(R.id.type_icon_2);
        typeIcon2.setBackgroundResource(store.getDistance());

        favoriteIcon = (ImageView) findViewById(R.id.item_favorite_icon);

        // A focusable child inside a list row can keep the row from receiving item clicks, so the
        // star is made non-focusable.
        favoriteIcon.setFocusable(false);

        // The star starts on or off depending on whether the store already holds this title and
        // address pair.
        setFavoriteImageView(store);

        favoriteIcon.setOnClickListener(new ContactsClickListener(this, store));

    }

    public void showEmptyLayout() {
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    public void showContentLayout() {
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * Reads the saved state from the store again. Nothing here watches the store, so call this
     * after the saved state changes elsewhere.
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

    /**
     * Replaces the icon with a bitmap, for example one loaded after the row was built.
     */
    public void setIconView(Bitmap bmp) {
        if (iconView != null) {
            iconView.setImageBitmap(bmp);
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
