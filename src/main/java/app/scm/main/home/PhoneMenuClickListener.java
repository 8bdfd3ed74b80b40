/*
 * Opens the phone screen from its menu label, after taking home.components fresh from the app so
 * that the current main activity is used.
 */
package app.scm.main.home;

import android.view.View;

class PhoneMenuClickListener implements View.OnClickListener
{
    final Home home;

    PhoneMenuClickListener( Home home )
    {
        this.home = home;
    }

    @Override
    public void onClick( View v )
    {
        home.components = home.app.getMainActivityHolder();
        home.components.getMain().openActivityWithData( "app.scm", "app.scm.main.phone.Phone", 1, null );
    }
}
