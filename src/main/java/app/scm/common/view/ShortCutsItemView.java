/*
 * Builds a shortcut row from a FavoriteLocationStore: it inflates one layout holding both a normal
 * and an edit sub-layout, then picks which is visible from the store's category. Category 0 fills
 * the icon, small icon and two text views from the store; category 1 only shows the edit layout.
 * The view fields are looked up only in category 0, so in any other category the getters return
 * null and the setters need category 0 to have run.
 */
package app.scm.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.favorite.FavoriteLocationStore;

/**
 * A shortcut row with a normal layout and an edit layout.
 */
public class ShortCutsItemView extends LinearLayout {


    private ImageView iconView;
    private TextView titleView;
    private TextView secondView;
    private ImageView smallIconView;
    /**
     * Both sub-layouts come from the same inflated file, so the show methods only toggle
     * visibility and never inflate anything.
     */
    private final LinearLayout normalLayout;
    private final LinearLayout editLayout;

    public ShortCutsItemView(final Context context, final FavoriteLocationStore fv) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.shortcuts_item_layout, this);

        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        editLayout = (LinearLayout) findViewById(R.id.edit_layout);

        // Categories other than 0 and 1 leave both sub-layouts at their inflated visibility and
        // all four view fields null.
        switch (fv.getCategory()) {
            case 0: // normal mode
                Log.e("shortCutsView", "NORMAL Mode");
                showNormalLayout();

                iconView = (ImageView) this.findViewById(R.id.item_icon);
                // A stored bitmap takes priority over the icon resource id.
                if (fv.getImage() != null) {
                    iconView.setImageBitmap(fv.getImage());
                } else {
                    iconView.setImageResource(fv.getIconId());
                }

                smallIconView = (ImageView) this.findViewById(R.id.item_small_icon);
                // Same rule for the small icon: the map bitmap wins, and otherwise the value of
                // getRadius is used as a drawable resource id.
                if (fv.getMapImage() != null) {
                    smallIconView.setImageBitmap(fv.getMapImage());
                } else {
                    smallIconView.setImageResource(fv.getRadius());
                }

                titleView = (TextView) this.findViewById(R.id.item_title_text);
                titleView.setText(fv.getItemId());

                secondView = (TextView) this.findViewById(R.id.item_second_text);
                secondView.setText(fv.getName());
                break;
            case 1: // edit mode
                Log.e("shortCutsView", "EDIT Mode");
                showEditLayout();
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden sub-layout's space in measurement, so switching
     * modes does not change the row's size.
     */
    public void showNormalLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.INVISIBLE);
    }

    public void showEditLayout() {
        normalLayout.setVisibility(View.INVISIBLE);
        editLayout.setVisibility(View.VISIBLE);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public ImageView getSmallIconView() {
        return smallIconView;
    }

    /**
     * These setters write straight to the views found in category 0 and do not change which
     * sub-layout is visible.
     */
    public void setIconView(final Bitmap bm) {
        iconView.setImageBitmap(bm);
    }

    public void setIconViewResource(final int redId) {
        iconView.setImageResource(redId);
    }

    public void setSecondTextView(final String text) {
        secondView.setText(text);
    }

    public void setSmallIconView(final Bitmap bm) {
        smallIconView.setImageBitmap(bm);
    }

    public void setSmallIconViewResource(final int resId) {
        smallIconView.setImageResource(resId);
    }

    public void setTitleTextView(final String text) {
        titleView.setText(text);
    }
}
