/*
 * Handles the address list loaded by refreshHomeAddress: it finds the record whose id matches the
 * saved home-address setting and stores that record's title in home.homeAddress. With a home
 * address found, coarse, low-power location updates are requested for Home, and each fix then
 * reaches Home.onLocationChanged. Without one, or when the request throws, LocationHandler message
 * 0 shows the recent location instead.
 */
package app.scm.main.home;

import android.location.Criteria;
import android.location.LocationListener;
import android.util.Log;

import app.scm.data.ListQueryListener;
import app.scm.data.RecordSet;
import app.scm.data.SettingsList;

class HomeAddressCallback implements ListQueryListener
{
    final Home home;

    HomeAddressCallback( Home home )
    {
        this.home = home;
    }

    @Override
    public void onResultsLoaded( int tagId, RecordSet records )
    {
        String addressId = SettingsList.getHomeAddr( home.context );

        int count = records.getCount();

        // Only the first matching record is used. With no match, homeAddress stays null, as
        // refreshHomeAddress cleared it.
        for( int i = 0; (i < count); i++ )
        {
            if( addressId.equals(records.getId(i)) )
            {
                home.homeAddress = records.getTitle(i);
                break;
            }
        }

        if( home.homeAddress != null )
        {
            try
            {
                Criteria criteria = new Criteria();
                criteria.setAccuracy( Criteria.ACCURACY_COARSE );
                criteria.setPowerRequirement( Criteria.POWER_LOW );

                String bestProvider = home.locationManager.getBestProvider( criteria, true );
                // Removing before requesting leaves a single registration for Home's listener.
                home.locationManager.removeUpdates( (LocationListener)home.context );
                // Updates arrive at most once per 3600000 ms (one hour) and only after 10000 m of
                // movement.
                home.locationManager.requestLocationUpdates( bestProvider, 3600000L, 10000.0F, (LocationListener) home.context );
            }
            catch( Exception e )
            {
                Log.w( "Home", "Failure to receive GPS information" );
                home.locationHandler.sendEmptyMessage( 0 );
            }
        }
        else
        {
            home.locationHandler.sendEmptyMessage( 0 );
        }
    }

    @Override
    public void onCountChanged( int count )
    {
    }
}
