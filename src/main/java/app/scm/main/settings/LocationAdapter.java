/*
 * Builds the rows of the location search popup from LocationItem objects and inflates the row
 * layout only when no recycled view is passed in. Each row shows either its address text or a
 * placeholder, chosen by comparing its position with location.listCount.
 */
package app.scm.main.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.scm.R;

import java.util.ArrayList;

/**
 * Lists search results. Rows at or past location.listCount are drawn as dimmed empty rows, so the
 * adapter can hold more rows than there are results.
 */
class LocationAdapter extends ArrayAdapter {

    private final ArrayList items;
    final SettingsLocation location;
    
    public LocationAdapter(final SettingsLocation location, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.location = location;
        items = objects;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View mainView = null;
        // A recycled row is reused as it is; both child layouts get their visibility set again
        // below, so a row that was once a placeholder can show text again.
        if (convertView == null) {
            LayoutInflater vi = (LayoutInflater) this.location.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mainView = vi.inflate(R.layout.settings_location_popup_item_layout,null);
        } else {
            mainView = convertView;
        }

        LinearLayout itemView = mainView.findViewById(R.id.item_layout);
        LinearLayout emptyView = mainView.findViewById(R.id.empty_item_layout);

        // Row and placeholder differ in three things, all set in each branch: which child layout
        // is visible, the background drawable and, for real rows, the text.
        if (position < this.location.listCount) {
            itemView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mainView.setBackgroundResource(R.drawable.bg_table_btn);
            // Positions below listCount are read as LocationItem, so items must hold one at every
            // such position.
            LocationItem item = (LocationItem)items.get(position);

            // A null entry skips setting the text, so the row keeps whatever text its inflated or
            // recycled view already had.
            if (item != null) {
                TextView text = mainView.findViewById(R.id.item_center_text);
                // The fading edge lets an address longer than the row fade out at the side.
                text.setHorizontalFadingEdgeEnabled(true);
                text.setText(item.getText());
            }
        } else {
            itemView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            mainView.setBackgroundResource(R.drawable.table_list_dim);
        }

        return mainView;
    }
}
