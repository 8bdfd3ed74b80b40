/*
 * Receives the all-songs count from Home.loadSongs and then works on home.playlist, which that
 * call just replaced. With showList, it opens the song list positioned at home.currentSongKey.
 * Otherwise, it hands the list, the key, the shuffle flag and Home's music listener to the music
 * service.
 */
package app.scm.main.home;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;
import app.scm.main.ScmMain;
import app.scm.service.MusicService;

class PlayMusicCallback implements ListQueryListener
{
    final Home home;
    boolean showList;
    boolean shuffle;

    public PlayMusicCallback( Home home, boolean showList, boolean shuffle )
    {
        this.home = home;
        this.showList = showList;
        this.shuffle = shuffle;
    }

    @Override
    public void onResultsLoaded( int tagId, RecordSet records )
    {
    }

    @Override
    public void onCountChanged( int count )
    {
        MusicService scmMusic = (MusicService)MusicService.getAppContext();
        home.components = home.app.getMainActivityHolder();
        ScmMain m = home.components.getMain();

        if( showList == true )
        {
            // The order matches playMusicList's data (list type name, list id, current song key,
            // title), but the title is left null.
            String[] data =
            {
                home.playlist.getType().name(),
                home.playlist.getItemId(),
                home.currentSongKey,
                null
            };

            m.openActivityWithData( "app.scm", "app.scm.main.music.MusicAllSongs", 1, data );
        }
        else
        {
            try 
            {
                // A CloneNotSupportedException is only printed, and no playlist is set.
                scmMusic.setPlaylistByTitle( home.playlist, home.currentSongKey, shuffle, home.musicListener );
            }
            catch( CloneNotSupportedException e ) 
            {
                e.printStackTrace();
            }
        }
    }
}
