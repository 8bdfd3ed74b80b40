package app.scm.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;
import app.scm.common.ScmComponents;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.main.ScmApplication;
import app.scm.main.shortcuts.ShortCutsAdd;

/**
 * A list row showing an item's icon and label, with an unread count for
 * the messages and call log items.
 */
public class ListItemView extends LinearLayout {


    /**
     * Stays null for selected items, which use the dim layout. The setters below then do nothing.
     */
    private final ImageView iconView;
    private TextView textView;

    public ListItemView(final Context context, final FavoriteLocationStore fv) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Selected items get the dim layout with no icon or label bound.
        if (fv.isSelected()) {
            inflater.inflate(R.layout.item_layout_1_dim, this);
            iconView = null;
            textView = null;
        } else {
            inflater.inflate(R.layout.item_layout_1, this);
            iconView = (ImageView) this.findViewById(R.id.item_icon);
            iconView.setImageBitmap(fv.getImage());

            ScmApplication scmApplication = (ScmApplication) context.getApplicationContext();
            ScmComponents mainActivity = scmApplication.getMainActivityHolder();

            // Shows the unread count only when both the localized label and the class name in the
            // extra value match.
            if (fv.getItemId().equals(getResources().getString(R.string.messages))
                    && fv.getExtraValue().equals("app.scm.main.message.Message")) {
                int count = mainActivity.getTopBar().getUnreadMessageCount();
                textView = (TextView) this.findViewById(R.id.msg_item_text);
                textView.setVisibility(View.VISIBLE);

                // The count view is shown only for a positive count. Zero leaves the layout's own
                // visibility.
                if (count > 0) {
                    TextView msgCountView = (TextView) this.findViewById(R.id.unread_count);
                    msgCountView.setText(count + "");
                    msgCountView.setVisibility(View.VISIBLE);
                }
            } else if (fv.getItemId().equals(getResources().getString(R.string.call_log))
                    && fv.getExtraValue().equals("app.scm.main.phone.PhoneCallLog")) {
                int count = mainActivity.getTopBar().getUnreadCallLogCount();
                textView = (TextView) this.findViewById(R.id.msg_item_text);
                textView.setVisibility(View.VISIBLE);

                if (count > 0) {
                    TextView msgCountView = (TextView) this.findViewById(R.id.unread_count);
                    msgCountView.setText(count + "");
                    msgCountView.setVisibility(View.VISIBLE);
                }
            } else if (fv.getItemId().equals(getResources().getString(R.string.add))
                    && fv.getExtraValue().equals(ShortCutsAdd.MORE_APP_ADD_CLASS)) {
            } else {
                textView = (TextView) this.findViewById(R.id.item_text);
                textView.setVisibility(View.VISIBLE);
            }

            textView.setHorizontalFadingEdgeEnabled(true);
            textView.setText(fv.getItemId());
            if (!fv.isEnabled()) {
                // Replaces the alpha with 0x60. Opaque 0xFF336699 gives "ff336699", the first two
                // digits are dropped, and the result is "#60336699".
                int rgbColor = textView.getTextColors().getDefaultColor();
                textView.setTextColor(Color.parseColor("#60" + Integer.toHexString(rgbColor).substring(2)));

                // Disabled rows also change the background of the first child.
                getChildAt(0).setBackgroundResource(R.drawable.table_list);
            }
        }
    }

    /**
     * Does nothing for a row built from a selected item.
     */
    public void setIconView(final Bitmap bm) {
        if (iconView != null) {
            iconView.setImageBitmap(bm);
        }
    }

    /**
     * Does nothing when no label view was bound, as with selected items.
     */
    public void setTextView(final String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }
}
