/*
 * Turns numbered messages into location-row updates on the thread that created the handler. This
 * lets LocationUpdateTask, HomeAddressCallback and setLocationContext change the row by sending a
 * code.
 */
package app.scm.main.home;

import android.os.Handler;
import android.os.Message;

import app.scm.R;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;

class LocationHandler extends Handler
{
    final Home home;

    LocationHandler( Home home )
    {
        super();
        this.home = home;
    }

    // 0: show the recent location, 1: show no context, 2: show the home address
    @Override
    public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
            case 0:
                RecentLocation location = LocationUtil.loadRecentLocation( home.context );

                // When no recent location is saved, message 1 is posted to show no-context.
                if( location != null )
                {
                    // The location's name is stored as Home's locationAddress, while its address
                    // becomes the shown text.
                    home.setLocationContext( R.drawable.home_default_icon_location, location.name, location.address, location.id );
                }
                else
                {
                    home.locationHandler.sendEmptyMessage(1);
                }

                break;

            case 1:
                home.setLocationContext( R.drawable.home_default_icon_location, home.noContextText, home.noContextText, null );
                break;

            case 2:
                // Shows home.homeAddress with the home icon and a null id.
                home.setLocationContext( R.drawable.home_default_icon_home, home.homeAddress, home.homeAddress, null );
                break;
        }
    }
}
