/*
 * Runs off the UI thread for each location fix. It reverse-geocodes the fix and posts a code to
 * LocationHandler, so the views are only touched on the handler's thread.
 */
package app.scm.main.home;

import android.location.Location;

import app.scm.main.location.LocationUtil;

class LocationUpdateTask implements Runnable
{
    final Home home;
    final Location location;

    LocationUpdateTask( Home home, Location location )
    {
        this.home = home;
        this.location = location;
    }

    @Override
    public void run()
    {
        String newLocation = LocationUtil.reverseGeocode( home.context, location );
        // A non-null result that differs from homeAddress sends 2, which shows the home address; a
        // null result or a match sends 0, which shows the recent location.
        if( newLocation != null && !newLocation.equals( home.homeAddress ) )
            home.locationHandler.sendEmptyMessage( 2 );
        else
            home.locationHandler.sendEmptyMessage( 0 );
    }
}
