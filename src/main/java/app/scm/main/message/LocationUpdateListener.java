/*
 * Location listener for the preset list. Each fix is stored in the list's lastLocation, logged,
 * and followed by a new thread running PassingThroughTask. Provider and status changes are only
 * logged under the list's log tag.
 */
package app.scm.main.message;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;

class LocationUpdateListener
    implements LocationListener
{

    final MessagePresetList outer;

    LocationUpdateListener(MessagePresetList messagepresetlist)
    {
        super();
        outer = messagepresetlist;
    }

    public void onLocationChanged(Location location)
    {
        outer.lastLocation = location;
        // Each %f prints with six decimal places under Java's Formatter, with one coordinate per
        // line.
        String s = String.format("\uc704\ub3c4:%f\n\uacbd\ub3c4:%f\n", new Object[] {
            Double.valueOf(location.getLatitude()), Double.valueOf(location.getLongitude())
        });
        Log.d(outer.logTag, s);
        (new Thread(new PassingThroughTask(this))).start();
    }

    public void onProviderDisabled(String s)
    {
        Log.d(outer.logTag, "\uc11c\ube44\uc2a4 \uc0ac\uc6a9 \ubd88\uac00");
    }

    public void onProviderEnabled(String s)
    {
        Log.d(outer.logTag, "\uc0ac\uc6a9 \uac00\ub2a5");
    }

    public void onStatusChanged(String s, int i, Bundle bundle)
    {
        // Stays empty for a status outside 0 to 2, so an empty line is logged.
        String s1 = "";
        switch (i)
        {
            // These values match LocationProvider's OUT_OF_SERVICE, TEMPORARILY_UNAVAILABLE and
            // AVAILABLE constants.
            case 0:
                s1 = "\ubc94\uc704 \ubc97\uc5b4\ub0a8";
                break;
            case 1:
                s1 = "\uc77c\uc2dc\uc801 \ubd88\ub2a5";
                break;
            case 2:
                s1 = "\uc0ac\uc6a9 \uac00\ub2a5";
                break;
            default:
                break;
        }
        Log.d(outer.logTag, s1);
    }
}
