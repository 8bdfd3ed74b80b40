/*
 * Lists recently used locations from the recentLocation table in reverse cursor order, on one
 * page, with the selected index kept in SlotRegistry slot I. onCreate creates the helper and reads
 * every row synchronously through loadRecentLocations. It then binds the adapter and restores the
 * saved selection.
 */
package app.scm.main.location;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import app.scm.R;
import app.scm.common.BaseDetailActivity;
import app.scm.common.ScrollMode;
import app.scm.common.SlotRegistry;
import app.scm.common.favorite.FavoriteLocationStore;
import app.scm.data.DB.RecentLocationDbHelper;
import app.scm.main.ScmApplication;

import java.util.ArrayList;

public class LocationRecent
    extends BaseDetailActivity
{
    String logTag = "LocationRecent";
    Context context;
    SQLiteDatabase database;
    RecentLocationDbHelper dbHelper;

    @Override
    protected void onScrollRequest(ScrollMode mode) {
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void saveState() {
        SlotRegistry.setSlotI(selectedIndex);
    }

    @Override
    protected void updateContent() {
        selectedIndex = SlotRegistry.getSlotI();
    }

    @Override
    public int getPageCount() {
        return 1;
    }

    @Override
    public int getPosition() {
        return 1;
    }

    @Override
    public int getVisibleCount() {
        return 16;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.recent_button);
    }

    /**
     * Walks the cursor from its last row back to the first, so rows come out in reverse query
     * order. Columns are read by position from SELECT *. Column 0's int becomes the title string,
     * and columns 3 and 4 are read as latitude and longitude.
     */
    public ArrayList loadRecentLocations() {
        ArrayList results = new ArrayList();
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT * FROM recentLocation", null);

        if (cursor.moveToLast()) {
            do {
                FavoriteLocationStore entry = new FavoriteLocationStore();
                entry.setTitle(cursor.getInt(0) + "");
                entry.setItemId(cursor.getString(1));
                entry.setAddress(cursor.getString(2));
                entry.setLatitude(cursor.getDouble(3));
                entry.setLongitude(cursor.getDouble(4));
                results.add(entry);
            } while (cursor.moveToPrevious());
        } else {
            // With no rows, the handler gets this what=1 message carrying "Location" and then the
            // plain what=1 below as well.
            Message msg2 = Message.obtain(handler, 1, 0, 0, "Location");
            handler.sendMessage(msg2);
        }

        // Counted before padItems(0, results), so itemCount holds only the rows read.
        itemCount = results.size();
        padItems(0, results);
        handler.sendEmptyMessage(1);
        listView.setOnItemClickListener(new RecentLocationItemClickListener(this));
        // Entries hold only values copied out of the cursor, so closing the cursor, database and
        // helper here leaves the list usable.
        cursor.close();
        database.close();
        dbHelper.close();
        return results;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);
        dbHelper = new RecentLocationDbHelper(this);
        app = (ScmApplication) getApplication();
        components = app.getMainActivityHolder();
        components.getTitleBar();
        setItems(loadRecentLocations());
        bindAdapter(1005, false);
        updateContent();
        listView.setSelection(selectedIndex);
        selectListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        Log.v(logTag, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
