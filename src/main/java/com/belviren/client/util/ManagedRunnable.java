package com.belviren.client.util;

/**
 *  Runnable that can be controlled by the service.  
 */
public interface ManagedRunnable extends Runnable
{
    /**
     *  Whether the runnable is running.
     */
    public boolean isRunning();

    /**
     *  Whether the runnable is stopped.
     */
    public boolean isStopped();

    /**
     *  Whether the runnable has been cancelled.
     */
    public boolean isCancelled();
}
