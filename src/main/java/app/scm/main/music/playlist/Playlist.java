/*
 * Lists user playlists and, when the device has music tracks, two fixed rows at the top for
 * recently played (id "0") and recently added (id "1"). onCreate counts the tracks with is_music
 * set to 1. A count above 0 sets firstIndex to 2, setPosition inserts the two rows, and
 * buildRowValues tags their kinds. bindRow removes user playlists with no tracks but keeps the
 * recent rows and shows 0 tracks on them. getItemValue finds which entry holds the selected item.
 */
package app.scm.main.music.playlist;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.data.MediaCategory;
import app.scm.data.MediaQueries;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.music.AlbumArtLoader;
import app.scm.main.music.MusicPlayList;
import app.scm.service.PlaybackAction;

public class Playlist extends MusicPlayList {

    /**
     * This holds the number of tracks with is_music set to 1, found in onCreate. Above 0 it
     * switches on the two fixed rows.
     */
    private int musicPlaylistCount = 0;

    @Override
    protected void bindRow(MediaCategory category, int rows, RecordSet dataSet, TextView line1Holder, TextView line2Holder, ImageView expander, ImageView customized, String itemValue, int position) {
        // An empty recently played or recently added row stays and shows 0 tracks. Any other empty
        // row is removed. Both paths notify the adapter and send message 1 to the handler.
        if (rows == 0) {
            // The pending refresh opens the song list of entry 0 with listType as its category,
            // whatever the category of this row.
            if (refreshPending == true) {
                selectedIndex = 0;
                openSongList(context, listType, dataList.getId(selectedIndex), selectedIndex);
            }
            if (category == MediaCategory.RECENTLY_PLAYED || category == MediaCategory.RECENTLY_ADDED) {
                line1Holder.setText(String.format(getString(R.string.pd_tracks), rows));
            } else {
                dataList.removeRow(position);
                // When the removed row was selected, the selection moves back one and message 2 is
                // sent. A later selection shifts down by one, so 5 becomes 4 when row 3 is
                // removed.
                if (selectedIndex == position) {
                    selectedIndex--;
                    handler.sendEmptyMessage(2);
                } else if (selectedIndex > position) {
                    selectedIndex--;
                }
            }
            dataList.getAdapter().notifyDataSetChanged();
            handler.sendEmptyMessage(1);
        } else {
            line1Holder.setText(String.format(getString(R.string.pd_tracks), rows));
        }
    }

    @Override
    protected void bindHeader(MediaCategory category, TextView textHeader1, TextView textHeader2, TextView textHeader3, ImageView customized, ImageView background, int position, TextView second) {
        // Every row's name is shown. Only the PLAYLISTS, recent and most-played categories start
        // an art query.
        textHeader1.setText(dataList.getName(position));
        AlbumArtLoader albumArtLoader;
        switch (category) {
            case PLAYLISTS:
                // A user playlist's loader and query both use the row id. The recent and
                // most-played queries below are built without an id.
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, background, position, dataList.getId(position));
                new MusicLibrary(context, category, dataList.getId(position), albumArtLoader);
                break;
            case RECENTLY_ADDED:
            case RECENTLY_PLAYED:
            case MOST_PLAYED:
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, background, position);
                new MusicLibrary(context, category, albumArtLoader);
                break;
        }
    }

    @Override
    protected String getItemValue(MusicLibrary library, String selectedItemId, int position) {
        String itemValue = null;
        MediaCategory category = musicService.getSourceType();
        // When playback comes from a playlist or a recent list, the service's list name is used as
        // the item value without searching.
        if (category == MediaCategory.PLAYLISTS || category == MediaCategory.RECENTLY_PLAYED || category == MediaCategory.RECENTLY_ADDED) {
            itemValue = musicService.getListName();
        } else {
            // User playlists are searched from firstIndex, past any fixed rows. Fixed rows 0 and 1 are
            // checked as RECENTLY_PLAYED and RECENTLY_ADDED only if none matches.
            for (int i = firstIndex; i < dataList.getCount(); i++) {
                if (MediaQueries.hasItemInCategory(context, listType, dataList.getId(i), selectedItemId)) {
                    itemValue = dataList.getId(i);
                    break;
                }
            }
            if (itemValue == null) {
                MediaCategory selectedCategory = listType;
                // Math.min stops the search at the end of the list when there are fewer rows than
                // firstIndex. With firstIndex 0 the loop does not run, and null is returned.
                for (int i = 0; i < Math.min(firstIndex, dataList.getCount()); i++) {
                    if (i == 0) {
                        selectedCategory = MediaCategory.RECENTLY_PLAYED;
                    } else if (i == 1) {
                        selectedCategory = MediaCategory.RECENTLY_ADDED;
                    }
                    if (MediaQueries.hasItemInCategory(context, selectedCategory, dataList.getId(i), selectedItemId)) {
                        itemValue = dataList.getId(i);
                        break;
                    }
                }
            }
        }
        return itemValue;
    }

    @Override
    protected boolean isShowingAll() {
        return false;
    }

    /**
     * With the fixed rows present this is the id of row 2, the first user playlist.
     */
    @Override
    protected String getSubtitle() {
        return dataList.getId(firstIndex);
    }

    @Override
    protected void setPosition(int position) {
        if (musicService.getSourceType() == MediaCategory.KIESCAST || musicService.getSourceType() == MediaCategory.KIESCASTDOWNLOADED) {
            musicService.dispatchAction(PlaybackAction.PAUSE);
        }
        // The two fixed rows carry only an id and a name. The playlist check below reads row j+2
        // to skip them. For position 3 it checks rows 2, 3 and 4 and clears refreshPending at the
        // first one with tracks.
        if (musicPlaylistCount > 0) {
            dataList.getRows().add(0, new String[]{"0", getString(R.string.recently_played)});
            dataList.getRows().add(1, new String[]{"1", getString(R.string.recently_added)});
            if (position > 0) {
                for (int j = 0; j < position; j++) {
                    if (MediaQueries.countTracksByCategory(context, listType, dataList.getId(j + 2)) > 0) {
                        refreshPending = false;
                        break;
                    }
                }
            } else {
                // At position 0, a playing service has its list position changed. Otherwise the
                // recently added row, id "1" at index 1, is opened. Message 1 goes to the handler
                // either way.
                if (musicService.isPlaying()) {
                    changeListPosition(listType);
                } else {
                    openSongList(context, listType, "1", 1);
                }
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = MediaCategory.PLAYLISTS;
        super.onCreate(savedInstanceState);
        // This count runs after super.onCreate and decides whether the fixed rows exist.
        // firstIndex stays unchanged when no music tracks are found.
        musicPlaylistCount = MediaQueries.countRows(context, MusicLibrary.AUDIO_URI, MusicLibrary.TRACK_PROJECTION, "is_music= 1", null);
        if (musicPlaylistCount > 0) {
            firstIndex = 2;
        }
    }

    /**
     * The passed array is changed in place and returned. Rows other than 0 and 1 are left as they
     * are.
     */
    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        // When music tracks exist, rows 0 and 1 get the recent-list types and ids "0" and "1".
        if (musicPlaylistCount > 0 && position == 0) {
            values[0] = MediaCategory.RECENTLY_PLAYED.name();
            values[1] = "0";
        } else if (musicPlaylistCount > 0 && position == 1) {
            values[0] = MediaCategory.RECENTLY_ADDED.name();
            values[1] = "1";
        }
        return values;
    }
}
