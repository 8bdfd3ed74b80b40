package com.belviren.client.util;

import java.util.TimerTask;

/**
 *  TimerTask that hands the holder's runnable back to the
 *  service when it fires.
 */
class ReleasingTimerTask extends TimerTask
{
    final TaskService owner;
    private final CancellableTask holder;

    ReleasingTimerTask(TaskService owner, CancellableTask holder) 
    { 
        super();
        this.owner = owner;
        this.holder = holder; 
    }
        
    @Override
    public void run() 
    {  
        // Clearing this first means a later cancel will not cancel a task that has already fired.
        this.holder.setTimerTask(null);
        owner.onTimer(holder.getRunnable());
    }
}
