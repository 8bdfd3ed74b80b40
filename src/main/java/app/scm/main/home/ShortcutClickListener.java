/*
 * Opens the shortcuts screen, after taking home.components fresh from the app.
 */
package app.scm.main.home;

import android.view.View;

class ShortcutClickListener implements View.OnClickListener
{
    final Home home;

    ShortcutClickListener( Home home ) 
    { 
        this.home = home; 
    }

    @Override
    public void onClick( View v )
    {
        home.components = home.app.getMainActivityHolder();
        home.components.getMain().openActivityWithData( "app.scm", "app.scm.main.shortcuts.ShortCuts", 1, null );
    }
}
