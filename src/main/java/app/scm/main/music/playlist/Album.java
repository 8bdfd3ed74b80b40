/*
 * Fills in the album list of a music list screen by overriding hooks of MusicPlayList, and sets
 * listType to ALBUM. Each header shows the album name and hands an AlbumArtLoader to a new
 * MusicLibrary query for that album's id. Each row shows an artist and a track count.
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

public class Album extends MusicPlayList {
    /**
     * The artist comes from record 0 of the album's record set, so the first track's artist stands
     * for the whole album. The number of rows is the track count in the pd_tracks format.
     */
    @Override
    protected void bindRow(MediaCategory category, int rows, RecordSet dataSet, TextView line1Holder, TextView line2Holder, ImageView expander, ImageView customized, String itemValue, int position) {
        line1Holder.setText(dataSet.getArtist(0));
        line2Holder.setText(String.format(getString(R.string.pd_tracks), rows));
        line2Holder.setVisibility(View.VISIBLE);
        expander.setVisibility(View.VISIBLE);
    }

    /**
     * The new MusicLibrary is not stored. It receives the loader, which holds the second and third
     * header views, the image views and the position.
     */
    @Override
    protected void bindHeader(MediaCategory category, TextView textHeader1, TextView textHeader2, TextView textHeader3, ImageView customized, ImageView background, int position, TextView second) {
        textHeader1.setText(dataList.getAlbum(position));
        AlbumArtLoader albumArtLoader = new AlbumArtLoader(this, MediaCategory.ALBUM, textHeader2, textHeader3, customized, background, position);
        new MusicLibrary(context, category, dataList.getId(position), albumArtLoader);
    }

    /**
     * An album is matched by the album id at the given position.
     */
    @Override
    protected String getItemValue(MusicLibrary dataList, String selectedItemId, int position) {
        return dataList.getAlbumId(position);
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
     * Playback is paused only when the current source is KIESCAST or KIESCASTDOWNLOADED. The
     * position argument is not read.
     */
    @Override
    protected void setPosition(int position) {
        if(musicService.getSourceType() == MediaCategory.KIESCAST || musicService.getSourceType() == MediaCategory.KIESCASTDOWNLOADED){
            musicService.dispatchAction(PlaybackAction.PAUSE);
        }
    }

    /**
     * listType is set before super.onCreate, so anything run there already sees ALBUM.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        listType = MediaCategory.ALBUM;
        super.onCreate(savedInstanceState);
    }

    /**
     * Row values pass through unchanged.
     */
    @Override
    protected String[] buildRowValues(int position, String[] values, boolean isUpdated) {
        return values;
    }

}
