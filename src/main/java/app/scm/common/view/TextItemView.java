/*
 * Inflates a caller-chosen row layout with an icon and three text views, and keeps the caller's
 * string array so that bindText can copy entries 1 to 3 into the text views later.
 */
package app.scm.common.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;

/**
 * A row showing an icon and the values at indexes 1 to 3 of its data
 * in three text views.
 */
public class TextItemView extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView secondView;
    private final TextView thirdView;

    /**
     * Held by reference, so changes the caller makes to the array before bindText are shown; entry
     * 0 is never read here.
     */
    private final String[] data;

    /**
     * The layout must contain item_icon and the three text ids, or the casts and later calls fail.
     */
    public TextItemView(final Context context, final String[] data, final int layoutId) {
        super(context);
        this.data = data;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutId, this);
        iconView = (ImageView) this.findViewById(R.id.item_icon);
        titleView = (TextView) this.findViewById(R.id.item_title_text);
        secondView = (TextView) this.findViewById(R.id.item_second_text);
        thirdView = (TextView) this.findViewById(R.id.item_third_text);
    }

    /**
     * The constructor sets no text, so this must be called to show the data; a three-element array
     * fills the title and second views, then the out-of-range index is caught and printed, leaving
     * the third view unchanged.
     */
    public void bindText() {
        try {
            titleView.setText(data[1]);
            secondView.setText(data[2]);
            thirdView.setText(data[3]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ImageView getImageView() {
        return iconView;
    }
}
