/*
 * Builds a favorites list whose entries can be of several kinds: playlists, artists, albums, the
 * recent and most-played lists, and KIESCAST channels. Each entry stores its kind's name in row
 * slot 0 and its content id in slot 1, as written by buildRowValues. bindRow and bindHeader switch
 * on that kind to choose the row text and the header art loader. getItemValue finds which favorite
 * holds the selected item by asking MediaQueries entry by entry. Shortcut extends this class and
 * reuses its binding and lookup.
 */
package app.scm.main.music.playlist;

import android.os.Bundle;
import android.view.View;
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

import java.util.HashMap;

public class Favorite extends MusicPlayList {

    @Override
    protected void bindRow(MediaCategory category, int rows, RecordSet dataSet, TextView line1Holder, TextView line2Holder, ImageView expander, ImageView customized, String itemValue, int position) {
        // Each category gets the same row layout as its own dedicated list. The PLAYLISTS case
        // also drops entries that have no tracks.
        switch (category) {
            case PLAYLISTS:
                // An empty favorite playlist is removed from the list. If a refresh is pending,
                // the song list of entry 0 is opened first. The passed position is then replaced
                // by findPosition on itemValue plus firstIndex, so the removed row is the one that
                // matches the item.
                if (rows == 0) {
                    if (refreshPending == true) {
                        selectedIndex = 0;
                        openSongList(context, category, dataList.getId(selectedIndex), selectedIndex);
                    }
                    position = dataList.findPosition(itemValue, MediaCategory.PLAYLISTS);
                    position += firstIndex;
                    dataList.removeRow(position);
                    // Shifting selectedIndex keeps it on the same entry after the removal. For
                    // example, with 4 selected and row 2 removed, it becomes 3.
                    if (selectedIndex > position) {
                        selectedIndex--;
                    }
                    // The adapter is notified of the removal before message 1 goes to the handler.
                    dataList.getAdapter().notifyDataSetChanged();
                    handler.sendEmptyMessage(1);
                } else {
                    line1Holder.setText(String.format(getString(R.string.pd_tracks), rows));
                }
                break;
            case ARTIST:
                // Distinct albums are counted by album id, as in the artist list. Duplicate ids
                // collapse, so 4 tracks from 2 albums show "2" and "4".
                Integer numOfTracks = rows;
                HashMap<String, String> albumIdAlbum = new HashMap<>();
                for (int i = 0; i < numOfTracks; i++) {
                    String albumId = dataSet.getAlbumId(i);
                    String album = dataSet.getAlbum(i);
                    albumIdAlbum.put(albumId, album);
                }
                line1Holder.setText(String.format(getString(R.string.music_albums), albumIdAlbum.size()));
                line2Holder.setText(String.format(getString(R.string.pd_tracks), rows));
                line2Holder.setVisibility(View.VISIBLE);
                expander.setVisibility(View.VISIBLE);
                break;
            case ALBUM:
                // The first record's artist stands for the album.
                line1Holder.setText(dataSet.getArtist(0));
                line2Holder.setText(String.format(getString(R.string.pd_tracks), rows));
                line2Holder.setVisibility(View.VISIBLE);
                expander.setVisibility(View.VISIBLE);
                break;
            default:
                // Other kinds show only the track count.
                line1Holder.setText(String.format(getString(R.string.pd_tracks), rows));
                break;
        }
    }

    @Override
    protected void bindHeader(MediaCategory category, TextView textHeader1, TextView textHeader2, TextView textHeader3, ImageView customized, ImageView background, int position, TextView second) {
        String displayName = null;
        // The content id is read once and is used by the PLAYLISTS, ARTIST and ALBUM queries.
        String contentID = dataList.getContentId(position);
        AlbumArtLoader albumArtLoader;
        switch (category) {
            case PLAYLISTS:
                displayName = dataList.getName(position);
                // The playlist loader also receives the entry's row id. The recent and most-played
                // loaders below receive none, and their MusicLibrary is built without a content
                // id.
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, background, position, dataList.getId(position));
                new MusicLibrary(context, category, contentID, albumArtLoader);
                break;
            case ARTIST:
                displayName = dataList.getArtist(position);
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, textHeader3, customized, background, position);
                new MusicLibrary(context, category, contentID, albumArtLoader);
                break;
            case ALBUM:
                displayName = dataList.getAlbum(position);
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, textHeader3, customized, background, position);
                new MusicLibrary(context, category, contentID, albumArtLoader);
                break;
            case RECENTLY_ADDED:
            case RECENTLY_PLAYED:
            case MOST_PLAYED:
                displayName = dataList.getName(position);
                albumArtLoader = new AlbumArtLoader(this, category, textHeader2, background, position);
                new MusicLibrary(context, category, albumArtLoader);
                break;
            case KIESCAST:
                displayName = dataList.getTitle(position);
                // A missing date is replaced by a masked pattern, and only the part before the
                // first space is shown. So "****-**-** **:**" shows as "****-**-**".
                String lastUpdatedDate = dataList.getLastUpdateDate(position);

                if (lastUpdatedDate == null) {
                    lastUpdatedDate = "****-**-** **:**";
                }
                String[] segmentedDate = lastUpdatedDate.split(" ");
                textHeader2.setText(segmentedDate[0]);
                second.setVisibility(View.VISIBLE);
                // A missing unplayed count is taken as 0 for the limit check. Integer.valueOf
                // throws NumberFormatException on text that is not a whole number. Counts above
                // 1000 are shown as "....".
                String unplayedCount = dataList.getUnplayed(position);
                int unplayedCountInt;
                if (unplayedCount == null) {
                    unplayedCountInt = 0;
                } else {
                    unplayedCountInt = Integer.valueOf(unplayedCount);
                }
                if (unplayedCountInt > 1000) {
                    second.setText("....");
                } else {
                    second.setText(unplayedCount);
                }
                // String.valueOf turns a null image URL into the text "null" before it is passed
                // to loadImage.
                serviceHelper.loadImage(String.valueOf(dataList.getImageUrl(position)), background, this, R.drawable.music_player_default);
                break;
            default:
                // Any other kind shows the entry's display name and loads no art.
                displayName = dataList.getDisplayName(position);
                break;
        }
        textHeader1.setText(displayName);
    }

    /**
     * The lookup makes two passes and returns the row id of the first favorite that contains
     * selectedItemId, or null if none does. The first pass only considers favorites whose stored
     * kind matches the service's current source type. So when the same track sits in both a
     * favorite album and a favorite playlist, the one the music is playing from wins.
     */
    @Override
    protected String getItemValue(MusicLibrary library, String selectedItemId, int position) {
        String itemValue = null;
        MediaCategory category = musicService.getSourceType();
        for (int i = 0; i < dataList.getCount(); i++) {
            if (dataList.getType(i).equals(category.name()) && MediaQueries.hasItemInCategory(context, category, dataList.getContentId(i), selectedItemId)) {
                itemValue = dataList.getId(i);
                break;
            }

        }
        // The fallback pass tries every ARTIST, ALBUM or PLAYLISTS favorite in list order and
        // skips all other kinds.
        if (itemValue == null) {
            for (int j = 0; j < dataList.getCount(); j++) {
                String contentType = dataList.getType(j);
                MediaCategory selectedCategory = null;
                if (contentType.equals(MediaCategory.ARTIST.name())) {
                    selectedCategory = MediaCategory.ARTIST;
                } else if (contentType.equals(MediaCategory.ALBUM.name())) {
                    selectedCategory = MediaCategory.ALBUM;
                } else if (contentType.equals(MediaCategory.PLAYLISTS.name())) {
                    selectedCategory = MediaCategory.PLAYLISTS;
                } else {
                    continue;
                }
                if (MediaQueries.hasItemInCategory(context, selectedCategory, dataList.getContentId(j), selectedItemId)) {
                    itemValue = dataList.getId(j);
                    break;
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
     * The subtitle is the content id of row 0.
     */
    @Override
    protected String getSubtitle() {
        return dataList.getContentId(0);
    }

    /**
     * Playback is paused for any position above 0, whatever the source.
     */
    @Override
    protected void setPosition(int position) {
        if (position > 0) {
            musicService.dispatchAction(PlaybackAction.PAUSE);
        }
    }

    /**
     * listType is set before super.onCreate, so the base setup sees MUSIC_FAVORITE.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = MediaCategory.MUSIC_FAVORITE;
        super.onCreate(savedInstanceState);
    }

    /**
     * The passed array is changed in place, with the kind name in slot 0 and the content id in
     * slot 1, and that same array is returned.
     */
    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        values[0] = dataList.getType(position);
        values[1] = dataList.getContentId(position);
        return values;
    }
}
