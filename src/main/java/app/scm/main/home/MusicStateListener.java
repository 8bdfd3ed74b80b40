/*
 * Keeps Home's music row in step with the music service. Playback start and stop both redraw the
 * row from the service's current list and index, and the other events are ignored. Home.reset sets
 * this listener on the service and calls onPlaybackStarted once directly.
 */
package app.scm.main.home;

import app.scm.R;
import app.scm.data.MusicLibrary;
import app.scm.service.MusicService;
import app.scm.service.PlaybackListener;

class MusicStateListener implements PlaybackListener
{
    final Home home;

    MusicStateListener( Home home ) 
    { 
        this.home = home; 
    }

    private void refreshMusicInfo()
    {
        MusicService scmMusic = (MusicService)MusicService.getAppContext();
        MusicLibrary playlist = scmMusic.getMusicList();
        int index = scmMusic.getIndex();
        // The index is checked against the list size, so an index past the end leaves the row
        // unchanged.
        if( (playlist != null) && (index < playlist.getCount()) )
        {
            String artist = playlist.getArtist(index);
            String title = playlist.getTitle(index);
            String itemId = playlist.getItemId( index, playlist.getType() );
            int icon = R.drawable.home_icon_music_play;

            // Playing shows the animated icon, which setMusicContext starts; otherwise the static
            // play icon is shown.
            if( scmMusic.isPlaying() )
            {
                icon = R.anim.music_ani;
            }

            // itemId ends up in mediaInfo.audioId through setMusicContext.
            home.setMusicContext( icon, artist, title, itemId );
        }
    }

    @Override
    public void onPlaylistChanged()
    {
    }

    @Override
    public void onPlaybackStopped()
    {
        refreshMusicInfo();
    }

    @Override
    public void onPlaybackStarted()
    {
        refreshMusicInfo();
    }

    @Override
    public void onTrackCompleted()
    {
    }

    @Override
    public void onProgress()
    {
    }

    @Override
    public void onRepeatModeChanged()
    {
    }
}
