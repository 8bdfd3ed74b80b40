package com.belviren.client.http;

/**
 * A request queued on the HttpManager: run at once by execute(), or after a delay by
 * scheduleTimeout(). A failed call is sent again while retrying is on and the listener agrees;
 * otherwise the listener is told it was cancelled.
 */
class PendingRequest implements Runnable {
	private final HttpManager manager;
	private final HttpRequest request;
	private final boolean retry;
	private final boolean cancelable;
	private TimeoutTask timeoutTask;

	PendingRequest(HttpManager manager, HttpRequest request, boolean queued, boolean retry, boolean cancelable) {
		this.manager = manager;
		this.request = request;
		this.retry = retry;
		this.cancelable = cancelable;
	}

	void execute() {
		if (request.isBackground()) {
			manager.startBackground();
			manager.backgroundManager.onTimer(this);
		} else {
			manager.onDemandManager.onTimer(this);
		}
	}

	synchronized void scheduleTimeout(long delayMs) {
		timeoutTask = new TimeoutTask(manager, request);
		manager.timer.schedule(timeoutTask, delayMs);
	}

	/**
	 * True when the given task is this request's delay timer; the request then runs.
	 */
	synchronized boolean isTimeout(TimeoutTask task) {
		if (task != timeoutTask) {
			return false;
		}
		timeoutTask = null;
		execute();
		return true;
	}

	@Override
	public void run() {
		HttpListener listener = request.getListener();
		try {
			if (listener != null) {
				listener.onStart(request);
			}
			HttpResponse response = request.fetchResponse();
			manager.cancel(request);
			if (listener != null) {
				listener.onComplete(request, response);
			}
		} catch (Exception e) {
			HttpManager.LOG.debug("request failed: " + request + " " + e);
			manager.cancel(request);
			if (retry && listener != null && listener.shouldRetry(request)) {
				request.retry();
			} else if (listener != null) {
				listener.onCancel(request);
			}
		}
	}
}
