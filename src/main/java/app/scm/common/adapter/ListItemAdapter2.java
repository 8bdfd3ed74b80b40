/*
 * Shows FavoriteLocationStore items as RecentItemView rows titled with the item's address, and
 * passes each row the application's standalone mode, read from ScmApplication on every bind. Items
 * must be FavoriteLocationStore instances, or the casts in getView throw.
 */
package app.scm.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.common.view.RecentItemView;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

public class ListItemAdapter2 extends BaseAdapter {
    private ArrayList items = new ArrayList();
    Context context;
    ScmApplication application;

    public ListItemAdapter2(Context context, ArrayList items,ScmApplication application) {
        super();
        this.context = context;
        this.items = items;
        this.application = application;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        // A new row gets its item and the mode through the constructor; a recycled RecentItemView
        // is rebound below, and a view of any other type yields null.
        if (v == null) {
            v = new RecentItemView(context,(FavoriteLocationStore) items.get(pos),ScmApplication.isStandaloneMode());
        } else if (v instanceof RecentItemView) {
            RecentItemView recentItemView= (RecentItemView) v;
            FavoriteLocationStore item = (FavoriteLocationStore) items.get(pos);
            // Unselected items show the content layout with the address as title; selected items
            // show the empty layout.
            if (!item.isSelected()) {
                recentItemView.showContentLayout();
                recentItemView.setTitleTextView(((FavoriteLocationStore) items.get(pos)).getAddress());
            } else {
                recentItemView.showEmptyLayout();
            }
            // This runs for selected and unselected items alike, so a recycled row always reflects
            // the current mode.
            recentItemView.applyAvailability(ScmApplication.isStandaloneMode());
            v = recentItemView;
        } else {
            v = null;
        }
        return v;
    }

}
