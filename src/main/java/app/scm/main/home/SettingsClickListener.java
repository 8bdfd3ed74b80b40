/*
 * Opens the settings screen, after taking home.components fresh from the app.
 */
package app.scm.main.home;

import android.view.View;

class SettingsClickListener implements View.OnClickListener
{
    final Home home;

    SettingsClickListener( Home home )
    {
        this.home = home;
    }

    @Override
    public void onClick( View v )
    {
        home.components = home.app.getMainActivityHolder();
        home.components.getMain().openActivityWithData( "app.scm", "app.scm.main.settings.Settings", 1, null );
    }
}
