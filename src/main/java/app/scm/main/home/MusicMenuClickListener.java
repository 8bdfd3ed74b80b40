/*
 * Opens the music screen from its menu label, through the main activity held in home.components.
 */
package app.scm.main.home;

import android.view.View;

class MusicMenuClickListener implements View.OnClickListener
{
    final Home home;

    MusicMenuClickListener( Home home ) 
    { 
        this.home = home; 
    }

    @Override
    public void onClick( View v )
    {
        home.components.getMain().openActivityWithData( "app.scm", "app.scm.main.music.Music", 1, null );
    }
}
