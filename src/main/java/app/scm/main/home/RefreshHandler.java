package app.scm.main.home;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler
{
    final Home home;

    RefreshHandler( Home home )
    {
        super();
        this.home = home;
    }

    // 0: refresh the phone context after the delay in msg.obj, 1: re-enable the location text
    @Override
    public void handleMessage( Message msg )
    {
        switch( msg.what ) 
        {
            case 0: {
                int interval = (Integer)msg.obj;
                // The wait is a delayed message, so the UI thread is not blocked meanwhile.
                if( interval > 0 )
                {
                    sendMessageDelayed( obtainMessage( 0, 0 ), interval );
                }
                else
                {
                    home.refreshPhoneContext();
                }

                break;
            }
            case 1:
                home.locationText.setEnabled(true);
                break;
        }
    }
}
