/*
 * Opens the location feature from its menu label, picking one of three targets based on the sales
 * code, standalone mode, whether NaviLite is installed and whether navigation is available.
 */
package app.scm.main.home;

import android.view.View;

import app.scm.common.image.SystemUtils;
import app.scm.main.InstalledAppChecker;
import app.scm.main.ScmApplication;
import app.scm.main.ScmMain;
import app.scm.main.location.LocationUtil;

class LocationMenuClickListener implements View.OnClickListener
{
    final Home home;

    LocationMenuClickListener( Home home ) 
    { 
        this.home = home; 
    }

    @Override
    public void onClick( View v )
    {
        home.components = home.app.getMainActivityHolder();
        ScmMain mainActivity = home.components.getMain();

        // The warning screen wins when the sales-code check holds, the app is not standalone, and
        // isNaviLiteInstalled is false.
        if( SystemUtils.isDcmSalesCode() && !ScmApplication.isStandaloneMode() && !InstalledAppChecker.isNaviLiteInstalled() )
        {
            mainActivity.openActivityWithData( "app.scm", "app.scm.main.location.LocationNavieliteWarning", 1, null );
        }
        else if( !LocationUtil.isNavigationAvailable(home.context, ScmApplication.isStandaloneMode()) )
        {
            // When navigation is not available in-app, launchNavigation is called instead of
            // opening the Location screen.
            LocationUtil.launchNavigation(home.context, ScmApplication.isStandaloneMode());
        }
        else
        {
            mainActivity.openActivityWithData( "app.scm", "app.scm.main.location.Location", 1, null );
        }
    }
}
