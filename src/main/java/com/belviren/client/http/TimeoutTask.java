package com.belviren.client.http;

import java.util.TimerTask;

/** A task to expire the blocking of a pending HTTP request */
class TimeoutTask extends TimerTask {
	
	/** The http manager */
	final HttpManager manager;

	private final HttpRequest request;

	/** Create a timeout task for the given manager and http request. */
	TimeoutTask(final HttpManager manager, final HttpRequest request) {
		this.manager = manager;
		this.request = request;
	}
	
	/** Run this task */
	@Override
	public void run( ) {
		// The task passes itself so the manager ignores this run if the request has since been
		// given a different timeout.
		this.manager.expire(request, this);
	}
	

}
