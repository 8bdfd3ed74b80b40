package com.belviren.client.util;

import com.belviren.client.logging.Logger;

import java.util.Timer;

/**
 *  Shared system Timer that can only be cancelled through
 *  its holder.
 */
public class SharedTimer extends Timer
{
    /**
     *   Actually cancels the timer.
     */
    protected void cancelTimer() {
          // This is the only call that really stops the timer thread. Within the package it is
          // reached through TimerHolder.reset.
          super.cancel();
    }
    
    /**
     *   Does not cancel the shared timer; only <b>LOG</b>s the attempt.
     */
	@Override
	public void cancel() {
        // A caller holding the shared Timer cannot stop it for everyone else. The call is only
        // logged.
        Logger.getLogger(SharedTimer.class)
              .log("GEN2", 
                  "someone calling cancel on shared timer.");
    }
    
}
