package com.belviren.client.http;

import com.belviren.client.logging.Logger;
import com.belviren.client.recognition.RecognizerController;
import com.belviren.client.util.RequestThread;
import com.belviren.client.util.TimerHolder;

import java.util.Hashtable;
import java.util.Timer;

/**
 * Queues HTTP requests for asynchronous delivery.
 */
public class HttpManager {
	static final Logger LOG = Logger.getLogger(HttpManager.class);
	
	/**
	 * Created lazily by getInstance(). reset() clears it without taking the class lock, and the
	 * next getInstance() builds a new manager with new threads and a new connection listener.
	 */
	static private HttpManager instance=null;

	/**
	 * The on-demand pool keeps 1 to 3 threads. The background pool keeps 0 to 1 threads and runs
	 * only while the recognizer reports a connection.
	 */
	final RequestThread onDemandManager, backgroundManager;

	// Tracks the recognizer's connection state to start and stop the background manager.
	private final ConnectionListener connectionListener;
	
	volatile private boolean backgroundStarted;
	
	/**
	 * This is separate from the instance monitor, so starting or stopping the background pool
	 * never waits on queue, cancel or expire.
	 */
	private final Object lock; // lock protecting backgroundStarted
	
	/** a set of pending requests keyed by the request itself */
	private final Hashtable pendingRequests;
	
	final Timer timer;
	
	
	/** Use getInstance() to get an HttpManager instance. */
	protected HttpManager() {
		
		this.connectionListener = new ConnectionListener(this);
		this.backgroundStarted = false;
		this.lock = new Object();
		this.pendingRequests = new Hashtable();
		
		this.onDemandManager = new RequestThread("OnDemandHttpManager");
 		this.onDemandManager.setMinThreads( 1 );
 		this.onDemandManager.setMaxThreads( 3 );
 		this.onDemandManager.setDaemon(true);
 		this.onDemandManager.setIdleSeconds( 10 );
 		
 		this.backgroundManager = new RequestThread("BackgroundHttpManager");
 		this.backgroundManager.setMinThreads( 0 );
 		this.backgroundManager.setMaxThreads( 1 );
 		this.backgroundManager.setDaemon(true);
 		this.backgroundManager.setIdleSeconds( 1 );
 		
 		this.timer = TimerHolder.getTimer();
		// If the recognizer controller cannot be obtained, requests still run on the on-demand
		// pool. The background pool is then never started by connection events.
		try {
	 		RecognizerController rc = RecognizerController.getInstance();
 			rc.addStateListener(this.connectionListener);
		} catch (RuntimeException e) {
			//ignore
		}
	}
 	
	/** Get an HTTP manager */
	public static synchronized HttpManager getInstance() {
		if (instance == null) {
			instance = new HttpManager();
		}
		return instance;
	}
	
	/** Remove the given request from the pending requests */
	final synchronized void cancel(final HttpRequest httpRequest) {
		this.pendingRequests.remove(httpRequest);
	}
	
	/** Called per timeout from the timer task, to tell us to mark this request
	 *  as expired. */
	final synchronized void expire( final HttpRequest httpRequest, final TimeoutTask timerTask ) {
		
		// See if the pending request is still blocked with the same timeout
		if (this.pendingRequests.containsKey(httpRequest))
		{
			PendingRequest pendingRequest = (PendingRequest) this.pendingRequests.get(httpRequest);
			// A stale task from an earlier timeout leaves the entry alone. Only the task currently
			// attached to the pending request removes it.
			if (pendingRequest.isTimeout(timerTask) ) {
				this.pendingRequests.remove(httpRequest);
			}
		}
	}
	
	/** Reset the HTTP manager. */
	public static void reset() {
		instance=null;
	}
	
	/**
	 * Send an HTTP request with the given timeout. A timeout of 0 sends
	 * the request without a timeout.
	 *
	 * @param httpRequest	Request ready to be sent out
	 * @param timeout	Timeout for the request
	 */
	public void sendWithTimeout( final HttpRequest httpRequest, final long timeout, final boolean retry, final boolean cancelable )
	{
		this.queueWithTimeout(httpRequest, timeout, retry, cancelable);
	}
	
	/**
	 * Queue an HTTP request for delivery.
	 */
	public void send( final HttpRequest httpRequest, final boolean retry, final boolean cancelable )
	{
		this.queue( httpRequest, retry, cancelable );
	}
	
	/** Queue the request with a timeout registered. */
	protected synchronized void queueWithTimeout( final HttpRequest httpRequest, final long timeout, final boolean retry, final boolean cancelable) {
		// Zero means no timer. send() re-enters this monitor, which is allowed because Java
		// monitors are reentrant.
		if (timeout == 0) {
			send(httpRequest, retry, cancelable);
		} else {
			final PendingRequest pendingRequest = new PendingRequest(this, httpRequest, true, retry, cancelable);
			pendingRequest.scheduleTimeout(timeout);
			pendingRequests.put(httpRequest, pendingRequest);
		}
	}
	
	/** Cause the given request to be queued for delivery */
	protected synchronized void queue( final HttpRequest httpRequest, final boolean retry, final boolean cancelable)
	{
		PendingRequest pendingRequest = new PendingRequest(this, httpRequest, true, retry, cancelable);
		pendingRequest.execute();
		pendingRequests.put(httpRequest, pendingRequest);
	}
	
	/** Start the background http manager, if this has not yet been done. */
	protected void startBackground()  {
		synchronized (lock) {
			if (!this.backgroundStarted) {
				this.backgroundStarted = true;
				this.backgroundManager.start();
			}
		}
	}
	
	/** If the background http manager was running, and it is not needed
	 *  anymore, stop it. */
	protected void stopBackground() {
		synchronized (lock) {
			// The background pool stops only while it runs and the listener reports disconnected.
			// Subclasses can change this through canStopBackground().
			if (this.backgroundStarted && this.canStopBackground()) {
				this.backgroundStarted = false;
				this.backgroundManager.stop();
			}
		}
	}
	
	protected boolean canStopBackground() {
		return !this.connectionListener.connected;
	}
	
}
