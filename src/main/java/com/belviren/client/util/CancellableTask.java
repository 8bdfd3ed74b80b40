/*
 * Tracks a runnable's scheduling through its pending timer task and the thread running it, so
 * cancel can stop whichever exists; the mutable flags are read and written only in synchronized
 * methods.
 */
package com.belviren.client.util;

import java.util.TimerTask;

public class CancellableTask 
{    
    private boolean cancelled = false;
    private boolean done = false;
    private boolean running = false; 
    private final Runnable runnable;
    private Thread thread;
    private TimerTask timerTask;
    
    CancellableTask(Runnable runnable)
    {
        this.runnable = runnable;
    }
    
    Runnable getRunnable()
    {
        return this.runnable;
    }     

    synchronized void setThread(Thread thread) 
    { 
        this.thread = thread; 
        this.running = true; 
    }

    synchronized void setTimerTask(TimerTask t)
    {
        timerTask = t;
    }
    
    public synchronized void cancel() 
    {
        // A second cancel, or a cancel after release, does nothing.
        if(cancelled || done)
            return;
        if(timerTask != null)
        {
            timerTask.cancel();
            timerTask = null;
        }            
        // A task that cancels itself from its own thread is not interrupted.
        if(thread != null && Thread.currentThread() != thread) 
            thread.interrupt(); 
        done = true;
    }
    
    /**
     * Reports the done flag, which cancel sets.
     */
    synchronized boolean isCancelled()
    {
        return done;
    }
    
    synchronized void release()
    {
        this.cancelled = true;
        this.running = false;
        this.thread = null;
    }
}
