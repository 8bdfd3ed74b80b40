/*
 * Fills in the artist list of a music list screen by overriding hooks of MusicPlayList, with
 * listType set to ARTIST. Each header shows the artist name and hands an AlbumArtLoader to a new
 * MusicLibrary query for that artist's id. Each row shows how many distinct albums and how many
 * tracks the artist's record set holds.
 */
package app.scm.main.music.playlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.scm.R;
import app.scm.data.MediaCategory;
import app.scm.data.MusicLibrary;
import app.scm.data.RecordSet;
import app.scm.main.music.AlbumArtLoader;
import app.scm.main.music.MusicPlayList;
import app.scm.service.PlaybackAction;

import java.util.HashMap;

public class Artist extends MusicPlayList {

    /**
     * Distinct albums are counted by keying a map on album id, so tracks that share an album
     * collapse into one entry. For example, 5 tracks with album ids a, a, b, c, c give a map of
     * size 3, shown as 3 albums and 5 tracks. With 0 rows the loop is skipped and both counts show
     * 0.
     */
    @Override
    protected void bindRow(MediaCategory category, int rows, RecordSet dataSet, TextView line1Holder, TextView line2Holder, ImageView expander, ImageView customized, String itemValue, int position) {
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
    }

    /**
     * The header text is the artist name. The loader is tagged ARTIST and given to a MusicLibrary
     * built on the row id, and that MusicLibrary is not kept.
     */
    @Override
    protected void bindHeader(MediaCategory category, TextView textHeader1, TextView textHeader2, TextView textHeader3, ImageView customized, ImageView background, int position, TextView second) {
        textHeader1.setText(dataList.getArtist(position));
        AlbumArtLoader albumArtLoader = new AlbumArtLoader(this, MediaCategory.ARTIST, textHeader2, textHeader3, customized, background, position);
        new MusicLibrary(context, category, dataList.getId(position), albumArtLoader);
    }

    /**
     * An artist is matched by the artist id at the given position.
     */
    @Override
    protected String getItemValue(MusicLibrary dataList, String selectedItemId, int position) {
       return dataList.getArtistId(position);
    }

    @Override
    protected boolean isShowingAll() {
        return false;
    }

    @Override
    protected String getSubtitle() {
        return null;
    }

    /**
     * Playback is paused only for the KIESCAST and KIESCASTDOWNLOADED sources. The position is not
     * read.
     */
    @Override
    protected void setPosition(int position) {
        if(musicService.getSourceType() == MediaCategory.KIESCAST || musicService.getSourceType() == MediaCategory.KIESCASTDOWNLOADED){
            musicService.dispatchAction(PlaybackAction.PAUSE);
        }
    }

    /**
     * listType is assigned before super.onCreate, so the base setup runs with ARTIST already set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = MediaCategory.ARTIST;
        super.onCreate(savedInstanceState);
    }

    /**
     * Row values are returned unchanged.
     */
    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        return values;
    }
}
