/*
 * Tapping the phone text ends the call in progress, or otherwise dials the number stored in
 * home.phoneNumber.
 */
package app.scm.main.home;

import android.app.Activity;
import android.view.View;

import app.scm.common.image.SystemUtils;

class PhoneTextClickListener implements View.OnClickListener
{
    final Home home;

    PhoneTextClickListener( Home home )
    {
        this.home = home;
    }

    @Override
    public void onClick( View v )
    {
        // Nothing happens without a number. noContextText is not empty, but setPhoneContext makes
        // the text unclickable in that case.
        if( home.phoneNumber != null && !home.phoneNumber.equals("") )
        {
            // Call states 2 and 1 count as an active call here, and an exception from endCall is
            // only printed.
            if( home.app.getPhoneStateListener().getCallState() == 2 ||
                home.app.getPhoneStateListener().getCallState() == 1 )
            {
                try
                {
                    home.callHelper.endCall( (Activity)home.context );
                }
                catch( Exception e )
                {
                    e.printStackTrace();
                }
            }
            else
            {
                SystemUtils.callNumber( home.context, (CharSequence)home.phoneNumber );
            }
        }
    }
}
