/*
 * Tapping the music text calls playMusicList without showList, so the service is not told to play
 * first.
 */
package app.scm.main.home;

import android.util.Log;
import android.view.View;

class MusicTextClickListener implements View.OnClickListener
{
    final Home home;

    MusicTextClickListener( Home home ) 
    { 
        this.home = home; 
    }

    @Override
    public void onClick( View v )
    {
        Log.e( "Home", "onClick" );
        home.playMusicList(false);
    }
}
