package com.belviren.client.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A named pool of worker threads: between the minimum and maximum thread counts, idle threads
 * above the minimum end after the idle time. stop() ends it; start() makes it usable again.
 */
public class RequestThread extends TaskService {
	private final String name;
	private int minThreads = 1;
	private int maxThreads = 1;
	private int idleSeconds = 10;
	private boolean daemon;
	private ThreadPoolExecutor executor;

	public RequestThread(String name) {
		this.name = name;
	}

	public void setMinThreads(int minThreads) {
		this.minThreads = minThreads;
	}

	public void setMaxThreads(int maxThreads) {
		this.maxThreads = maxThreads;
	}

	public void setIdleSeconds(int idleSeconds) {
		this.idleSeconds = idleSeconds;
	}

	public void setDaemon(boolean daemon) {
		this.daemon = daemon;
	}

	public synchronized void start() {
		if (executor == null || executor.isShutdown()) {
			ThreadFactory factory = new ThreadFactory() {
				private int count;

				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, name + "-" + (++count));
					t.setDaemon(daemon);
					return t;
				}
			};
			// The queue is unbounded, so the pool grows to its maximum only through the core size.
			executor = new ThreadPoolExecutor(Math.max(1, maxThreads), Math.max(1, maxThreads), idleSeconds,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory);
			executor.allowCoreThreadTimeOut(minThreads == 0 || minThreads < maxThreads);
		}
	}

	public synchronized void stop() {
		if (executor != null) {
			executor.shutdown();
		}
	}

	@Override
	public synchronized void onTimer(Runnable task) {
		if (executor == null || executor.isShutdown()) {
			start();
		}
		executor.execute(task);
	}
}
