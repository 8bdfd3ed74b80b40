package com.belviren.client.util;

/**
 * A pool that runs tasks handed to it, at once or when their timer fires.
 */
public abstract class TaskService {
	/** Runs the task on one of the pool's threads. */
	public abstract void onTimer(Runnable task);
}
