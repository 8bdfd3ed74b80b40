/*
 * Starts navigation to the place shown in the location row, unless the same warning conditions as
 * the location menu apply.
 */
package app.scm.main.home;

import android.util.Log;
import android.view.View;

import app.scm.common.image.SystemUtils;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;
import app.scm.main.location.RecentLocation;

class LocationTextClickListener implements View.OnClickListener
{
    final Home home;

    LocationTextClickListener( Home home )
    {
        this.home = home;
    }

    @Override
    public void onClick( View v )
    {
        home.components = home.app.getMainActivityHolder();
        ScmMain mainActivity = home.components.getMain();
        if( SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode() && !InstalledAppChecker.isNaviLiteInstalled() )
        {
            mainActivity.openActivityWithData( "app.scm", "app.scm.main.location.LocationNavieliteWarning", 1, null );
        }
        else
        {
            Log.v( "Home", "Location btn clicked" );

            RecentLocation recentLocation = new RecentLocation();
            // The shown text becomes the address, and Home.locationAddress the name, together with
            // the stored id. This mirrors how setLocationContext stored these values.
            recentLocation.address = (String)home.locationText.getText();
            recentLocation.name = home.locationAddress;
            recentLocation.id = home.locationId;

            // The clicked view is passed along with the location and the standalone flag.
            LocationUtil.navigateToLocation( home.context, recentLocation, v, ScmApplication.isStandaloneMode() );

            // Message 1 re-enables the location text through RefreshHandler a second later.
            home.refreshHandler.sendEmptyMessageDelayed( 1, 1000L );
        }
    }
}
