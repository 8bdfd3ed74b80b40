package com.belviren.client.util;

import java.util.Timer;

/**
 *   TimerHolder simply contains the single shared instance of the
 *   Timer.  It only gets created on demand.
 */
public class TimerHolder 
{
    private static SharedTimer sharedTimer;
    
    /**
     *  Return the shared timer, creating it if needed.
     */
    synchronized public static Timer getTimer()
    {
        // Created lazily under the class lock. After reset, the next call starts a new timer
        // thread.
        if(sharedTimer == null) {
            sharedTimer = new SharedTimer();
        }
        return sharedTimer;
    }
    
    /**
     *   Reset the timer holder and cancel the timer so that the thread may
     *   exit and make sure that the next call to getTimer will get a new
     *   one.
     */
    synchronized public static void reset()
    {
        if(sharedTimer != null) {
            // cancelTimer is needed here because SharedTimer.cancel only logs. Tasks still pending
            // on the old timer are dropped.
            sharedTimer.cancelTimer();
            sharedTimer = null;
        }
    }
}
