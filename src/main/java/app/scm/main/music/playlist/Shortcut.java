/*
 * Reuses the favorites list in add mode to pick an entry and save it as a music shortcut. onCreate
 * turns on addMode and sets firstIndex to 1 before the favorites setup runs. When buildRowValues
 * is called with isUpdated true, buildRow assembles a shortcut record from the chosen row. The
 * record is inserted through MediaQueries, and the parent stack activity pops two screens.
 * setPosition removes items of type MUSIC from the loaded rows through MediaQueries.
 */
package app.scm.main.music.playlist;

import android.os.Bundle;

import app.scm.common.BaseDetailActivity;
import app.scm.common.StackActivity;
import app.scm.data.AppCategory;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;
import app.scm.data.MusicLibrary;
import app.scm.data.ShortcutList;
import app.scm.main.OnToggleListener;

public class Shortcut extends Favorite implements OnToggleListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are set before super.onCreate, so Favorite and the base setup run with them
        // already set.
        addMode = true;
        firstIndex = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        // The cast chain requires context to be a BaseDetailActivity whose parent is a
        // StackActivity, or it throws ClassCastException. In this path the values array comes back
        // unchanged.
        if (isUpdated) {
            String [] shortcuts = buildRow(position);
            MediaQueries.insertItem(context, shortcuts);
            ((StackActivity) ((BaseDetailActivity) context).getParent()).popBack(2);
        } else {
            super.buildRowValues(position, values, isUpdated);
        }
        return values;
    }

    /**
     * The record is sized to ShortcutList.PROJECTION, and only slots 1 to 6 are filled, leaving
     * slot 0 null. MediaCategory.valueOf throws IllegalArgumentException if the row's stored type
     * is not a constant name. The entry's content id is used to build both the URI and the
     * subtitle.
     */
    private String[] buildRow(int position) {
        String[] values = new String[ShortcutList.PROJECTION.length];
        MediaCategory category = null;
        values[1] = AppCategory.MUSIC.name();
        values[2] = dataList.getId(position);
        MusicLibrary musicLibrary = (MusicLibrary) dataList;
        category = MediaCategory.valueOf(dataList.getType(position));
        String displayValue = musicLibrary.getItemKey(category, position);
        String itemValue = musicLibrary.getItemUri(category, musicLibrary.getContentId(position), position);
        String subTitle = musicLibrary.getSubtitle(category, musicLibrary.getContentId(position), position);

        values[3] = displayValue;
        values[4] = subTitle;
        values[5] = itemValue;
        values[6] = category.name();
        return values;
    }

    @Override
    protected void setPosition(int position) {
        // The position is not read.
        MediaQueries.removeItemsByType(context, dataList.getRows(), AppCategory.MUSIC);
    }

    /**
     * Returns false and changes nothing.
     */
    @Override
    public boolean onToggle(boolean state) {
        return false;
    }
}
