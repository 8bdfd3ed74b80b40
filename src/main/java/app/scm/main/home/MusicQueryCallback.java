/*
 * Handles the recently-played query from Home.loadRecentSongs. Only the count callback does any
 * work, and it reads the results through home.playlist.
 */
package app.scm.main.home;

import android.util.Log;

import app.scm.R;
import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;

class MusicQueryCallback implements ListQueryListener
{
    final Home home;

    MusicQueryCallback( Home home )
    {
        this.home = home;
    }

    @Override
    public void onResultsLoaded( int tagId, RecordSet records ) {}

    @Override
    public void onCountChanged( int count )
    {
        Log.e( "Home", "SCMQueryDone:" + count );
        // With results, the first song's title is shown, its ids are saved, and an all-songs load
        // without list or shuffle follows. Without results, the row shows no-context.
        if( count > 0 )
        {
            String artist = home.playlist.getArtist(0);
            String title = home.playlist.getTitle(0);

            home.setMusicContext( R.drawable.home_icon_music_play, artist, title, home.mediaInfo.audioId );

            // This overwrites the audioId that setMusicContext just stored from the previous
            // value.
            home.mediaInfo.audioId = home.playlist.getId(0);

            home.currentSongKey = home.playlist.getItemId( 0, home.playlist.getType() );

            // With showList false, PlayMusicCallback hands the loaded list and currentSongKey to
            // the music service instead of opening a screen.
            home.loadSongs( false, false );
        }
        else
        {
            home.setMusicContext( R.drawable.home_default_icon_music, home.noContextText, home.noContextText, home.mediaInfo.audioId );
        }
    }
}
