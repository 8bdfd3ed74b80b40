/*
 * Builds one row of a message location list. It reuses the favorites row layout with a message
 * icon, the item id as title and the address as the second line. The star is always shown and is
 * wired to a MessageClickListener, which reads this view's context and favoriteIcon fields. A
 * selected store shows the empty layout in place of the content. The setters later update the icon
 * and texts, and each skips a target view that was not found.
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

/**
 * <pre>
 * 메시지 항목 Layout
 * 제목 문자열, 주소 문자열과 메시지 아이콘, 즐겨찾기 아이콘이 표시된다.
 * </pre>
 */
public class MessageItemView extends LinearLayout {

    /**
     * Read by MessageClickListener for its store, geocoding and dialog calls.
     */
    Context context;
    
    private final LinearLayout contentLayout;
    private final LinearLayout emptyLayout;
    
    private final ImageView iconView;
    private final TextView titleText;
    private final TextView secondText;
    final ImageView favoriteIcon;

    public MessageItemView(Context context, FavoriteLocationStore store) {
        super(context);
        this.context = context;

        /* create new view */
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This is the same layout FavoriteItemView inflates, so every id looked up below must
        // exist in favorite_item_layout.
        layoutInflater.inflate(R.layout.favorite_item_layout, this);
        
        contentLayout = (LinearLayout)findViewById(R.id.item_layout);
        emptyLayout = (LinearLayout)findViewById(R.id.empty_item_layout);
        
        if(store.isSelected() == false) {
            showContentLayout();
        } else {
            showEmptyLayout();
        }
        
        iconView = (ImageView) findViewById(R.id.item_icon);
        // The message icon is the default; setIconView replaces it with a bitmap.
        iconView.setImageResource(R.drawable.location_social_message);
        
        titleText = (TextView) findViewById(R.id.item_title_text);
        titleText.setText(store.getItemId());
        
        secondText = (TextView) findViewById(R.id.item_second_text);
        secondText.setText(store.getAddress());
        
        favoriteIcon = (ImageView) findViewById(R.id.item_favorite_icon);

        // A focusable child inside a list row can keep the row from receiving item clicks, so the
        // star is made non-focusable.
        favoriteIcon.setFocusable(false);

        // The initial star state comes from the store's title and address pair.
        setFavoriteImageView(store);

        favoriteIcon.setOnClickListener(new MessageClickListener(this, store));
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
     * Reads the store again. Call this after the saved state changes outside this row's own
     * listener.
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
        if(iconView != null) {
            iconView.setImageBitmap(bmp);
        }
    }
    
    public void setSecondTextView(String secondText) {
        if(this.secondText != null) {
            this.secondText.setText(secondText);
        }
    }
    
    public void setTitleTextView(String titleText) {
        if(this.titleText != null) {
            this.titleText.setText(titleText);
        }
    }

}
